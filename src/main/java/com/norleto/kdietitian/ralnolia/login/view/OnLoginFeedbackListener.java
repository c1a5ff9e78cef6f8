/*
 * Callbacks through which a login flow reports authorization results, SMS code sending, account
 * states and errors, and routes to third-party or invitation-code sign-up.
 */
package com.norleto.kdietitian.ralnolia.login.view;

import com.norleto.kdietitian.ralnolia.login.model.SignUpService;

public interface OnLoginFeedbackListener {
    void onAuthorized(); // 验证通过
    void onThirdPartySignUpRequested(SignUpService.UserForm userForm); // 第三方登录需要新建账户
    void onSMSVerificationCodeSent(); // 验证码发送成功
    void onSMSVerificationCodeTooFrequent(); // 发送验证码太过频繁
    void onAuthorizationFailed(); // 登录验证失败
    void onDietitianNotVerified(); // 营养师未验证
    void onAccountFrozen(); // 被冻结的账户
    void onError(String msg); // 出现错误
    /**
     * Receives the code to carry into the sign-up view.
     */
    void goToSignUpByCodeView(String code); // 无账号, 可尝试用邀请码注册
}
