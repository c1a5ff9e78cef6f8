/*
 * Callbacks reporting a post in progress, a successful send, a cancelled verification, recommended
 * profiles or an error message.
 */
package com.norleto.kdietitian.ralnolia.login.view;

import com.norleto.kdietitian.ralnolia.bean.Profile;

import java.util.List;

public interface OnDietitianVFeedbackListener {
    void onPosting();
    void onSendSuccess();
    void onVerificationCanceled();
    void setRecommendDietitian(List<Profile> profiles);
    void onError(String msg);
}
