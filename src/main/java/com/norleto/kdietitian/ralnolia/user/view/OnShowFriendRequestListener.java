/*
 * Delivers the list of friend requests to show, or an error message.
 */
package com.norleto.kdietitian.ralnolia.user.view;

import com.norleto.kdietitian.ralnolia.user.bean.FriendRequest;

import java.util.List;

public interface OnShowFriendRequestListener {
    void onShow(List<FriendRequest> requestList);
    void onError(String message);
}
