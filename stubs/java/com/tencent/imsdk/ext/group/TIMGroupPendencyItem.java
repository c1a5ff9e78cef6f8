// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.group): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMCallBack;

/** A request of a user to join a group, as the logged-in user sees it. */
public class TIMGroupPendencyItem {
    private final IMStandIn.JoinRequest request;

    TIMGroupPendencyItem(IMStandIn.JoinRequest request) {
        this.request = request;
    }

    public String getGroupId() {
        return request.getGroupId();
    }

    public String getFromUser() {
        return request.getFrom();
    }

    public TIMGroupPendencyHandledStatus getHandledStatus() {
        String handler = request.getHandler();
        return handler == null ? TIMGroupPendencyHandledStatus.NOT_HANDLED
                : handler.equals(IMStandIn.loginUser()) ? TIMGroupPendencyHandledStatus.HANDLED_BY_SELF
                : TIMGroupPendencyHandledStatus.HANDLED_BY_OTHER;
    }

    /** The logged-in user, the group's owner, accepts: the applicant becomes a member. */
    public void accept(String msg, TIMCallBack callback) {
        // msg is ignored here, unlike the SDK, which sends it to the applicant with the answer.
        TIMGroupManagerExt.done(IMStandIn.answerJoinRequest(IMStandIn.loginUser(), request, true), callback);
    }

    /** The logged-in user, the group's owner, refuses. */
    public void refuse(String msg, TIMCallBack callback) {
        TIMGroupManagerExt.done(IMStandIn.answerJoinRequest(IMStandIn.loginUser(), request, false), callback);
    }
}
