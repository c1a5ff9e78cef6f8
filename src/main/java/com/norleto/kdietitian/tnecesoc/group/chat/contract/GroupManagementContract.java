/*
 * Pairs the group management screen with its presenter: install loads candidates to add, with
 * progress shown through showInstalling and showInstallCompleted, deleteGroup ends in
 * onGroupDeleted or onError, and uninstall stops pending work.
 */
package com.norleto.kdietitian.tnecesoc.group.chat.contract;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.tnecesoc.util.BaseView;

import java.util.List;
import java.util.Set;

public interface GroupManagementContract {

    interface View extends BaseView {
        // 加载使用的Candidate
        void setupAddCandidates(List<Profile> candidates);
        void showInstalling();
        void showInstallCompleted();
        void onError(String description);
        void onGroupDeleted();
    }

    interface Presenter {
        /**
         * The implementation treats the set as ids of existing members to exclude and the flag as
         * permission to add members.
         */
        void install(Set<String> dietitianList, boolean isDietitian);
        void deleteGroup(String groupId);
        void uninstall();
    }
}
