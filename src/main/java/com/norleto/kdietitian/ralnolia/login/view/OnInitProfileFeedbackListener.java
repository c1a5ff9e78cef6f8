/*
 * Callbacks for profile setup steps; the height-and-weight callback passes the saved values back
 * as floats.
 */
package com.norleto.kdietitian.ralnolia.login.view;

public interface OnInitProfileFeedbackListener {
    void onSetGenderBirthdaySuccessful();
    void onSetHeightWeightSuccessful(float myHeight, float myWeight);
    void onSetPlanSuccessful(); // 设置计划成功
    void onError(String msg); // 出现错误
}
