/*
 * Declares a phone-binding exchange: presenter methods take a phone number, SMS code, optional
 * sign-up form or password, and view callbacks report SMS sending, a token, a failure code,
 * password outcome or error text.
 */
package com.norleto.kdietitian.ralnolia.login.contract;

import com.norleto.kdietitian.ralnolia.login.model.SignUpService;

public interface BindTelContract {

    interface Presenter {
        void sendSMS(String tel);
        void validateSMS(String tel, String code, SignUpService.UserForm userForm);
        void changeTelByThird(String tel, String code, SignUpService.UserForm userForm);
        void setPassword(String password);
    }

    interface View {
        void onSMSVerificationCodeSent(boolean success);
        void onError(String info);
        void onSetPasswordSucceed(Boolean success);
        void onBindTelSucceed(String token);
        void onBindTelFail(int code);
    }
}
