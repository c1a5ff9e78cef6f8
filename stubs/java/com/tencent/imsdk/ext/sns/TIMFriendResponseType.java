// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.sns;

/** Agree: the requester gets the user as friend; AgreeAndAdd: both become friends; Reject. */
public enum TIMFriendResponseType {
    Agree, AgreeAndAdd, Reject
}
