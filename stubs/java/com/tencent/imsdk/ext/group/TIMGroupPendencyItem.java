// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

/** A pending request of a user to join a group. */
public class TIMGroupPendencyItem {
    private final String groupId;
    private final String fromUser;

    /** Stand-in constructor (this stand-in has no join requests of its own). */
    public TIMGroupPendencyItem(String groupId, String fromUser) {
        this.groupId = groupId;
        this.fromUser = fromUser;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }
}
