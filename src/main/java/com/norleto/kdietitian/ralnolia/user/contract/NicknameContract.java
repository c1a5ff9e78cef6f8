/*
 * Changes the nickname; the view learns of success with the new name, that the name is taken, or
 * an error.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

public interface NicknameContract {
    interface Presenter {
        void changeNickname(String nickname);
    }

    interface View {
        void onNicknameOccupied();
        void onNicknameChangedSuccessfully(String nickname);
        void onError(String errorMsg);
    }
}
