// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMStandIn;

/** A snapshot of a group's details. Times are seconds since the epoch. */
public class TIMGroupDetailInfo {
    private final IMStandIn.Group group;

    TIMGroupDetailInfo(IMStandIn.Group group) {
        this.group = group;
    }

    public String getGroupId() {
        return group.getId();
    }

    public String getGroupName() {
        return group.getName();
    }

    public String getGroupOwner() {
        return group.getOwner();
    }

    public String getGroupNotification() {
        return group.getNotification();
    }

    public String getGroupIntroduction() {
        return group.getIntroduction();
    }

    public long getCreateTime() {
        return group.getCreateTime();
    }

    /** Time of the last message, 0 if none. */
    public long getLastMsgTime() {
        return group.getLastMsgTime();
    }
}
