/*
 * Callbacks for each sign-up step: SMS code sending and checking, invitation, phone and nickname
 * conflicts, errors, and success, which reports the new user's role.
 */
package com.norleto.kdietitian.ralnolia.login.view;

import com.norleto.kdietitian.ralnolia.bean.User;

public interface OnSignUpFeedbackListener {
    void onSMSVerificationCodeSent(); // 验证码发送成功
    void onSMSVerificationCodeTooFrequent(); // 发送验证码太过频繁
    void onValidSMSVerificationCode(); // 验证通过
    void onInvalidSMSVerificationCode(); // 验证码不对
    void onInvalidInvitationCode(); // 邀请码不对
    void onTelUsedError(); // 手机号已被注册
    void onNicknameUsedError(); // 昵称已被使用
    void onSignUpSuccessful(User.Role role); // 注册成功
    void onError(String msg); // 出现错误
}
