/*
 * Callbacks for a habit sync: an error message or a finished synchronization.
 */
package com.norleto.kdietitian.ralnolia.user.view;

public interface OnHabitFeedbackListener {
    void onError(String message);
    void onSynchronized();
}
