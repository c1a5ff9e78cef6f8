// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.sns;

/** A request to add identifier as friend, with a greeting. */
public class TIMAddFriendRequest {
    final String identifier;
    String addWording = "";

    public TIMAddFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public TIMAddFriendRequest setAddWording(String addWording) {
        this.addWording = addWording;
        return this;
    }
}
