// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** Who may add a user as friend: anyone directly, only after confirmation, or nobody. */
public enum TIMFriendAllowType {
    TIM_FRIEND_ALLOW_ANY, TIM_FRIEND_NEED_CONFIRM, TIM_FRIEND_DENY_ANY
}
