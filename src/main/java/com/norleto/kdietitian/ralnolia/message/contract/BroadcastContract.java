/*
 * Pairs the broadcast screen with its presenter. The view asks getRecentBroadcasts and receives
 * showBroadcastList or onError, and it calls markAsRead with a single broadcast id, which sends no
 * answer back to the view.
 */
package com.norleto.kdietitian.ralnolia.message.contract;

import com.norleto.kdietitian.ralnolia.bean.Broadcast;

import java.util.List;

/**
 * Broadcast notices: the view shows the recent ones and marks each shown one as read.
 */
public interface BroadcastContract {
    interface View {
        void showBroadcastList(List<Broadcast> broadcasts);

        void onError(String msg);
    }

    interface Presenter {
        void getRecentBroadcasts();

        void markAsRead(String id);
    }
}
