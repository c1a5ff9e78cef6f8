// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Group queries for the logged-in user. */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    private TIMGroupManagerExt() {
    }

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** The groups the logged-in user belongs to, oldest first. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        String me = IMStandIn.loginUser();
        if (me == null) {
            fail(callback, IMStandIn.ERR_NOT_LOGGED_IN);
            return;
        }
        List<TIMGroupBaseInfo> ans = new ArrayList<>();
        for (String id : IMStandIn.groupsOf(me)) {
            ans.add(new TIMGroupBaseInfo(id));
        }
        callback.onSuccess(ans);
    }

    /** Details of the given groups, in the same order; fails if any of them does not exist. */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callback) {
        if (IMStandIn.loginUser() == null) {
            fail(callback, IMStandIn.ERR_NOT_LOGGED_IN);
            return;
        }
        List<TIMGroupDetailInfo> ans = new ArrayList<>();
        for (String id : groupIds) {
            IMStandIn.Group g = IMStandIn.group(id);
            if (g == null) {
                fail(callback, IMStandIn.ERR_GROUP_NOT_FOUND);
                return;
            }
            ans.add(new TIMGroupDetailInfo(g));
        }
        callback.onSuccess(ans);
    }

    /** Members of a group the logged-in user belongs to, in joining order. */
    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        String me = IMStandIn.loginUser();
        IMStandIn.Group g = IMStandIn.group(groupId);
        if (me == null || g == null || !g.getMembers().containsKey(me)) {
            fail(callback, me == null ? IMStandIn.ERR_NOT_LOGGED_IN
                    : g == null ? IMStandIn.ERR_GROUP_NOT_FOUND : IMStandIn.ERR_NOT_GROUP_MEMBER);
            return;
        }
        List<TIMGroupMemberInfo> ans = new ArrayList<>();
        for (Map.Entry<String, TIMGroupMemberRoleType> e : g.getMembers().entrySet()) {
            TIMGroupMemberInfo info = new TIMGroupMemberInfo(e.getKey());
            info.setRoleType(e.getValue());
            ans.add(info);
        }
        callback.onSuccess(ans);
    }

    private static void fail(TIMValueCallBack<?> callback, int code) {
        callback.onError(code, IMStandIn.describe(code));
    }
}
