// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.sns;

/** Paging state for getFutureFriends; this stand-in returns everything at once. */
public class TIMFriendFutureMeta {
}
