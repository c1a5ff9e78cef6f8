/*
 * Success-or-error callback that QuickReplyPresenter uses for both fetched and added replies.
 */
package com.norleto.kdietitian.im.service;

public interface OnReplyListener<T> {
    void onSuccess(T data);
    void onError(String data);
}
