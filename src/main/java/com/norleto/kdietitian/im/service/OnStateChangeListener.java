/*
 * Success-or-error callback whose Boolean matches the result type of CustomerService.stateChange.
 */
package com.norleto.kdietitian.im.service;

public interface OnStateChangeListener {
    void onSuccess(Boolean bool);
    void onError(String data);
}
