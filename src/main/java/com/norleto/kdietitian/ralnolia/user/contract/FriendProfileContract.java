/*
 * Friend profile contract: load a profile by id, or delete the friend, with the result reported
 * through onDeleted, onDeletionForbidden or onError.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.bean.Profile;

public interface FriendProfileContract {
	interface Presenter {
		void getProfile(String id);

		void deleteFriend(Profile profile);
	}

	interface View {
		void setProfile(Profile profile);

		void onError(String errMsg);

		void onDeleted();

		void onDeletionForbidden();
	}
}
