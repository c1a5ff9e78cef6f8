/*
 * Pairs a presenter that takes old and new passwords with view callbacks for success, wrong old
 * password or error.
 */
package com.norleto.kdietitian.ralnolia.login.contract;

public interface PasswordContract {

    interface View {
        void onPasswordChanged();
        void onError(String info);
        void onCheckOldPasswordWrong();
    }

    interface Presenter {
        void changePassword(String oldPassword, String newPassword);
    }

}
