// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** A group member and role; also used to list initial members when creating a group. */
public class TIMGroupMemberInfo {
    private final String user;
    private TIMGroupMemberRoleType roleType = TIMGroupMemberRoleType.Normal;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setRoleType(TIMGroupMemberRoleType roleType) {
        this.roleType = roleType;
    }

    TIMGroupMemberRoleType roleType() {
        return roleType;
    }
}
