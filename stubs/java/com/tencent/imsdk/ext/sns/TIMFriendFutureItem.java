// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.sns;

/** A pending friend request. */
public class TIMFriendFutureItem {
    private final String identifier;
    private final String addWording;
    private final long addTime;

    TIMFriendFutureItem(String identifier, String addWording, long addTime) {
        this.identifier = identifier;
        this.addWording = addWording;
        this.addTime = addTime;
    }

    /** The other user: the requester for received requests, the receiver for sent ones. */
    public String getIdentifier() {
        return identifier;
    }

    public String getAddWording() {
        return addWording;
    }

    /** Seconds since the epoch. */
    public long getAddTime() {
        return addTime;
    }
}
