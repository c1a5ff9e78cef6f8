// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.sns;

/** SINGLE removes the friend from one's own list only; BOTH from both lists. */
public enum TIMDelFriendType {
    TIM_FRIEND_DEL_SINGLE, TIM_FRIEND_DEL_BOTH
}
