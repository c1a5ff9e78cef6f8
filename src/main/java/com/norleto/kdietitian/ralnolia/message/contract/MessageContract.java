/*
 * Splits the badge work between view and presenter. The view calls peekAll and then gets three
 * separate count callbacks in any order. In MessagePresenter, a source that fails sends onError
 * and no count.
 */
package com.norleto.kdietitian.ralnolia.message.contract;

/**
 * Badge counts of the message centre: unread broadcasts, pending friend requests and unread
 * comment notifications. peekAll asks for all three; each arrives on its own.
 */
public interface MessageContract {
    interface View {
        void onShowBroadcastPeekCount(int count);

        void onShowFriendRequestPeekCount(int count);

        void onShowCommentMessagePeekCount(int count);

        void onError(String msg);
    }

    interface Presenter {
        void peekAll();
    }
}
