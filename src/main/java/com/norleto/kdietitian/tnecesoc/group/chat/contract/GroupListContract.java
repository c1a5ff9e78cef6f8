/*
 * Defines both sides of the group list: the presenter is installed and uninstalled around its work
 * and can mark a group as read, while the view receives the joined groups, new-message events and
 * read events.
 */
package com.norleto.kdietitian.tnecesoc.group.chat.contract;

import com.norleto.kdietitian.tnecesoc.util.BaseView;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

public interface GroupListContract {

    interface View extends BaseView {

        void push(List<TIMGroupDetailInfo> joinedGroups, List<TIMGroupDetailInfo> shouldMarked);

        void showNewMessage(TIMGroupDetailInfo currentInfo);

        void showMessageRead(TIMGroupDetailInfo info);
    }

    interface Presenter {

        void install();

        void markMessageAsRead(TIMGroupDetailInfo info);

        void uninstall();
    }

}
