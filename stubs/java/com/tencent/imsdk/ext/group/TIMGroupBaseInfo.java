// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

/** A group in the list of joined groups. */
public class TIMGroupBaseInfo {
    private final String groupId;

    TIMGroupBaseInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
