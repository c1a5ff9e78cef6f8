/*
 * Pairs a presenter that requests an SMS code for a phone and resets with that code, with
 * callbacks for code sent, bad code, done, unregistered phone, too-frequent requests or error.
 */
package com.norleto.kdietitian.ralnolia.login.contract;

public interface ResetPasswordContract {

    interface View {
        void onPINSent();
        void onInvalidPIN();
        void onPasswordReset();
        void onError(String info);
        void onTelNotRegistered();
        void onPINRequestTooFrequent();
    }

    interface Presenter {
        void requestSMSVerificationCode(String tel);
        void resetPassword(String tel, String code, String newPassword);
    }

}
