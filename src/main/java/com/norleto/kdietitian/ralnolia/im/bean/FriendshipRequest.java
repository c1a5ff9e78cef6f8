/*
 * Fluent holder for an outgoing friend request: each setter returns this, so calls can be chained.
 * TIMFriendship.addFriend reads only username and requestMessage, and from has no getter here.
 */
package com.norleto.kdietitian.ralnolia.im.bean;

public class FriendshipRequest {
    private String username;
    private String from;
    private String requestMessage;

    public String getUsername() {
        return username;
    }

    public FriendshipRequest setUsername(String username) {
        this.username = username;
        return this;
    }

    public FriendshipRequest setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public FriendshipRequest setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
        return this;
    }
}
