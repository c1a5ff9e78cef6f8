// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.sns): in-memory IM; see com.tencent.imsdk.IMStandIn.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends and friend requests of the logged-in user. Operations on several users report one
 * TIMFriendResult each through onSuccess, unless all of them failed: then onError gets the first
 * failure's code (e.g. IMStandIn.ERR_FRIEND_PENDING when asking again while a request is pending).
 */
public class TIMFriendshipManagerExt {
    /** For getFutureFriends' futureFlags: requests received. */
    public static final long FUTURE_PENDENCY_RECEIVED = 1;
    /** For getFutureFriends' futureFlags: requests sent. */
    public static final long FUTURE_PENDENCY_SENT = 2;

    private static final TIMFriendshipManagerExt INSTANCE = new TIMFriendshipManagerExt();

    private TIMFriendshipManagerExt() {
    }

    public static TIMFriendshipManagerExt getInstance() {
        return INSTANCE;
    }

    /**
     * Asks each user to be friends: added at once if that user allows anyone, refused if they deny
     * all, otherwise left pending until they answer (addFriendResponse while logged in as them).
     */
    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> callback) {
        // onSuccess or onError runs before addFriend returns, unlike the SDK, whose callbacks come
        // after the server has answered; code that waits for the callback on another thread sees
        // it already done.
        String me = IMStandIn.loginUser();
        if (me == null || requests == null || requests.isEmpty()) {
            fail(callback, me == null ? IMStandIn.ERR_NOT_LOGGED_IN : IMStandIn.ERR_INVALID_PARAM);
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        for (TIMAddFriendRequest r : requests) {
            results.add(new TIMFriendResult(r.identifier, IMStandIn.addFriend(me, r.identifier, r.addWording)));
        }
        finish(results, callback);
    }

    public void delFriend(DeleteFriendParam param, TIMValueCallBack<List<TIMFriendResult>> callback) {
        String me = IMStandIn.loginUser();
        if (me == null || param == null || param.users.isEmpty()) {
            fail(callback, me == null ? IMStandIn.ERR_NOT_LOGGED_IN : IMStandIn.ERR_INVALID_PARAM);
            return;
        }
        boolean both = param.type == TIMDelFriendType.TIM_FRIEND_DEL_BOTH;
        List<TIMFriendResult> results = new ArrayList<>();
        for (String user : param.users) {
            results.add(new TIMFriendResult(user, IMStandIn.deleteFriend(me, user, both)));
        }
        finish(results, callback);
    }

    /** The logged-in user's friends, in the order they were added. */
    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> callback) {
        String me = IMStandIn.loginUser();
        if (me == null) {
            fail(callback, IMStandIn.ERR_NOT_LOGGED_IN);
            return;
        }
        callback.onSuccess(IMStandIn.friendProfiles(me));
    }

    /** Answers a pending request received by the logged-in user. */
    public void addFriendResponse(TIMFriendAddResponse response, TIMValueCallBack<TIMFriendResult> callback) {
        String me = IMStandIn.loginUser();
        int code = me == null ? IMStandIn.ERR_NOT_LOGGED_IN
                : response == null ? IMStandIn.ERR_INVALID_PARAM
                : IMStandIn.answerFriendRequest(me, response.identifier, response.type);
        if (code != 0) {
            fail(callback, code);
        } else {
            callback.onSuccess(new TIMFriendResult(response.identifier, 0));
        }
    }

    /**
     * Pending friend requests, newest first, all at once: received ones when futureFlags has
     * FUTURE_PENDENCY_RECEIVED, sent ones when it has FUTURE_PENDENCY_SENT. flags, customs and
     * meta are ignored.
     */
    public void getFutureFriends(long flags, long futureFlags, List<String> customs, TIMFriendFutureMeta meta,
                                 TIMValueCallBack<TIMGetFriendFutureListSucc> callback) {
        String me = IMStandIn.loginUser();
        if (me == null) {
            fail(callback, IMStandIn.ERR_NOT_LOGGED_IN);
            return;
        }
        List<TIMFriendFutureItem> items = new ArrayList<>();
        if ((futureFlags & FUTURE_PENDENCY_RECEIVED) != 0) {
            for (IMStandIn.FriendRequest r : IMStandIn.requestsTo(me)) {
                items.add(new TIMFriendFutureItem(r.getFrom(), r.getWording(), r.getAddTime()));
            }
        }
        if ((futureFlags & FUTURE_PENDENCY_SENT) != 0) {
            for (IMStandIn.FriendRequest r : IMStandIn.requestsFrom(me)) {
                items.add(new TIMFriendFutureItem(r.getTo(), r.getWording(), r.getAddTime()));
            }
        }
        callback.onSuccess(new TIMGetFriendFutureListSucc(items));
    }

    private static void finish(List<TIMFriendResult> results, TIMValueCallBack<List<TIMFriendResult>> callback) {
        for (TIMFriendResult r : results) {
            if (r.getResultCode() == 0) {
                callback.onSuccess(results);
                return;
            }
        }
        fail(callback, results.get(0).getResultCode());
    }

    private static void fail(TIMValueCallBack<?> callback, int code) {
        callback.onError(code, IMStandIn.describe(code));
    }

    /** Whom to delete and how. */
    public static class DeleteFriendParam {
        private TIMDelFriendType type = TIMDelFriendType.TIM_FRIEND_DEL_SINGLE;
        private final List<String> users = new ArrayList<>();

        public DeleteFriendParam setType(TIMDelFriendType type) {
            this.type = type;
            return this;
        }

        public DeleteFriendParam setUsers(List<String> users) {
            this.users.clear();
            if (users != null) {
                this.users.addAll(users);
            }
            return this;
        }
    }
}
