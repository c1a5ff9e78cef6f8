/*
 * Generic callback for CusstomerPresenter that delivers a result alone, a result with a status
 * tag, or an error message.
 */
package com.norleto.kdietitian.im.service;

public interface OnCustomerbackListener<T> {
    void onSuccess(T data);
    void onSuccessByContact(T data,String status);
    void onError(String error);
}
