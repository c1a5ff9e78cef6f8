// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Group queries and changes for the logged-in user. */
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

    /** Adds the users to the group as Normal members; the logged-in user must be a member. */
    public void inviteGroupMember(String groupId, List<String> users,
                                  TIMValueCallBack<List<TIMGroupMemberResult>> callback) {
        Map<String, Integer> results = new LinkedHashMap<>();
        int code = IMStandIn.addMembers(IMStandIn.loginUser(), groupId, users, results);
        memberResults(code, results, callback);
    }

    /** Removes members from the group; only its owner may, and the owner stays. */
    public void deleteGroupMember(DeleteMemberParam param, TIMValueCallBack<List<TIMGroupMemberResult>> callback) {
        Map<String, Integer> results = new LinkedHashMap<>();
        int code = param == null ? IMStandIn.ERR_INVALID_PARAM
                : IMStandIn.removeMembers(IMStandIn.loginUser(), param.groupId, param.members, results);
        memberResults(code, results, callback);
    }

    /** Renames the group; the logged-in user must be a member and the name not empty. */
    public void modifyGroupName(String groupId, String name, TIMCallBack callback) {
        done(IMStandIn.setGroupName(IMStandIn.loginUser(), groupId, name), callback);
    }

    /** Sets the group's notification; the logged-in user must be a member. */
    public void modifyGroupNotification(String groupId, String notification, TIMCallBack callback) {
        done(IMStandIn.setGroupNotification(IMStandIn.loginUser(), groupId, notification), callback);
    }

    /**
     * A page of the requests (answered ones too) to join the groups the logged-in user owns, newest
     * first: param's timestamp 0 starts at the newest, else at the page before's next start timestamp.
     */
    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> callback) {
        String me = IMStandIn.loginUser();
        if (me == null) {
            fail(callback, IMStandIn.ERR_NOT_LOGGED_IN);
            return;
        }
        List<IMStandIn.JoinRequest> all = IMStandIn.joinRequestsTo(me, param.timestamp);
        int n = param.numPerPage > 0 ? (int) Math.min(all.size(), param.numPerPage) : all.size();
        List<TIMGroupPendencyItem> page = new ArrayList<>();
        for (IMStandIn.JoinRequest r : all.subList(0, n)) {
            page.add(new TIMGroupPendencyItem(r));
        }
        long next = n < all.size() ? all.get(n - 1).getAddTime() : 0;
        callback.onSuccess(new TIMGroupPendencyListGetSucc(new TIMGroupPendencyMeta(next), page));
    }

    /** Which members to remove from which group. */
    public static class DeleteMemberParam {
        private final String groupId;
        private final List<String> members;

        public DeleteMemberParam(String groupId, List<String> members) {
            this.groupId = groupId;
            this.members = members == null ? new ArrayList<String>() : new ArrayList<>(members);
        }
    }

    private static void memberResults(int code, Map<String, Integer> results,
                                      TIMValueCallBack<List<TIMGroupMemberResult>> callback) {
        if (callback == null) {
            return;
        }
        if (code != 0) {
            fail(callback, code);
            return;
        }
        List<TIMGroupMemberResult> ans = new ArrayList<>();
        for (Map.Entry<String, Integer> e : results.entrySet()) {
            ans.add(new TIMGroupMemberResult(e.getKey(), e.getValue()));
        }
        callback.onSuccess(ans);
    }

    static void done(int code, TIMCallBack callback) {
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, IMStandIn.describe(code));
        }
    }

    private static void fail(TIMValueCallBack<?> callback, int code) {
        callback.onError(code, IMStandIn.describe(code));
    }
}
