/*
 * Declares a presenter and view for a Profile friend list; the presenter exposes wbInstall and
 * uninstall, and the view receives batches, single additions, three separate special groups and
 * new-message notices.
 */
package com.norleto.kdietitian.tnecesoc.friend.contract;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.tnecesoc.util.BaseListView;

import java.util.List;

public interface FriendListContract {
    interface Presenter {
        void wbInstall();

        void uninstall();
    }

    interface View extends BaseListView<Profile> {
        void push(List<Profile> profiles);

        void add(Profile profile);

        void loadSpecialGroups(List<Profile> snapshot, List<Profile> pending, List<Profile> expired);

        void showNewMessage(Profile profile);

    }
}
