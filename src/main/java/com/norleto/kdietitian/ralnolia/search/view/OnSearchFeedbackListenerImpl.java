/*
 * Handles search errors by forwarding each message unchanged to the shared Errors handler.
 */
package com.norleto.kdietitian.ralnolia.search.view;

import android.app.Activity;

import com.norleto.kdietitian.ralnolia.global.Errors;

public class OnSearchFeedbackListenerImpl implements OnSearchFeedbackListener {

    private Activity activity;

    public OnSearchFeedbackListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorContent) {
        // The message is passed on as received; nothing here reads the stored activity.
        Errors.error(errorContent);
    }
}
