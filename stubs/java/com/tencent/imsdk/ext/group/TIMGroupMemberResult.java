// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

/** Outcome for one user of adding or removing group members. */
public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    /** Adding: 1 added, 2 already a member. Removing: 1 removed, 0 was not a member. */
    public long getResult() {
        return result;
    }
}
