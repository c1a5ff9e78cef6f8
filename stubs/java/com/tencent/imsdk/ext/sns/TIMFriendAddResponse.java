// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.sns;

/** An answer to identifier's pending friend request. */
public class TIMFriendAddResponse {
    final String identifier;
    TIMFriendResponseType type = TIMFriendResponseType.Agree;

    public TIMFriendAddResponse(String identifier) {
        this.identifier = identifier;
    }

    public void setType(TIMFriendResponseType type) {
        this.type = type;
    }
}
