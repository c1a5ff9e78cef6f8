/*
 * Asks for the count of new moment messages; the view receives the count or an error.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

public interface FriendsContract {
    interface Presenter {
        void checkNewMomentMsg();
    }

    interface View {
        void onNewMomentMsg(int count);
        void onError(String errMsg);
    }
}
