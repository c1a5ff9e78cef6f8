/*
 * Signals that a weight record changed, or reports an error message.
 */
package com.norleto.kdietitian.ralnolia.user.view;

public interface OnWeightRecordListener {
    void onError(String message);
    void onRecordChanged();
}
