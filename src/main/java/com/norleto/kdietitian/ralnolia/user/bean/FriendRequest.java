/*
 * One incoming friend request: its message, its date and the requesting user's Profile, each set
 * through a chained setter.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

import com.norleto.kdietitian.ralnolia.bean.Profile;

import java.util.Date;

public class FriendRequest {
    private String requestMessage;
    /**
     * requestDate has a setter but no getter. The Date is stored by reference, so mutating the
     * passed object later changes this request too.
     */
    private Date requestDate;
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }

    public FriendRequest setProfile(Profile profile) {
        this.profile = profile;
        return this;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public FriendRequest setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
        return this;
    }

    public FriendRequest setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
        return this;
    }
}
