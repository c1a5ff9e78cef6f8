/*
 * Wraps the IM SDK's friendship calls for the app. The first getInstance builds the singleton and
 * asynchronously sets who may add the current user: dealers deny everyone, and other roles need
 * confirmation. init and notifyRefreshFriendListCache fetch the server friend list into the static
 * friends list, and isRefreshing stops overlapping refreshes. getFriendListCache and
 * getFriendListCount read from Local, which wraps the SDK's friendship proxy, not from friends.
 * reset and Local.reset clear the static state so a later login starts fresh.
 */
package com.norleto.kdietitian.ralnolia.im.friendship;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.bean.FriendshipRequest;
import com.norleto.kdietitian.tnecesoc.util.NetworkStateInterceptor;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendAllowType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMDelFriendType;
import com.tencent.imsdk.ext.sns.TIMFriendAddResponse;
import com.tencent.imsdk.ext.sns.TIMFriendFutureMeta;
import com.tencent.imsdk.ext.sns.TIMFriendResponseType;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxy;
import com.tencent.imsdk.ext.sns.TIMGetFriendFutureListSucc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class TIMFriendship {
    private volatile static TIMFriendship instance;
    /**
     * Identifiers from the last non-empty fetch. This is null before the first fetch and after
     * reset.
     */
    private volatile static List<String> friends;
    private final static Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * ProfileCacheManager.getProfile() must be non-null on the first getInstance. The allow-type
     * change is asynchronous and only logs on failure.
     */
    private TIMFriendship() {
        if (ProfileCacheManager.getProfile().getRole() != User.Role.dealer) {
            allowType(TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM);
        } else {
            allowType(TIMFriendAllowType.TIM_FRIEND_DENY_ANY);
        }
    }

    /**
     * Lets callers check for the singleton without triggering the constructor's profile change.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    public static TIMFriendship getInstance() {
        if (instance == null) {
            instance = new TIMFriendship();
        }

        return instance;
    }

    public static void reset() {
        friends = null;
        instance = null;
    }

    public void init(InitCallback mCallback) {
        fetchFriendList(mCallback);
    }

    // Periodic refresh is not implemented yet; this is a no-op.
    private void autoRefresh(long period) {
    }

    public void autoRefresh() {
        autoRefresh(10 * 1000);
    }

    private void allowType(TIMFriendAllowType type) {
        TIMFriendshipManager.ModifyUserProfileParam param
                = new TIMFriendshipManager.ModifyUserProfileParam().setAllowType(type);
        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TIMFriendship", "onError: modify friendship allow type error: "
                        + desc + "(" + code + ")");
            }


            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Set when a fetch starts and cleared on every callback path; notifyRefreshFriendListCache
     * skips while it is true.
     */
    private volatile boolean isRefreshing = false;

    /**
     * Sends a one-element batch; the SDK reports a per-user result through callBack.
     */
    public void addFriend(@NonNull FriendshipRequest mRequest,
                          @NonNull TIMValueCallBack<List<TIMFriendResult>> callBack) {
        List<TIMAddFriendRequest> requests = new ArrayList<>();
        TIMAddFriendRequest request = new TIMAddFriendRequest(mRequest.getUsername()).setAddWording(mRequest.getRequestMessage());
        requests.add(request);
        TIMFriendshipManagerExt.getInstance().addFriend(requests, callBack);
    }

    /**
     * Uses TIM_FRIEND_DEL_BOTH for one username and leaves the friends list untouched;
     * falseDeleteFriend updates it.
     */
    public void deleteFriend(@NonNull String username,
                             @NonNull TIMValueCallBack<List<TIMFriendResult>> callBack) {
        TIMFriendshipManagerExt.DeleteFriendParam param =
                new TIMFriendshipManagerExt.DeleteFriendParam()
                        .setType(TIMDelFriendType.TIM_FRIEND_DEL_BOTH)
                        .setUsers(Collections.singletonList(username));
        TIMFriendshipManagerExt.getInstance().delFriend(param, callBack);
    }

    /**
     * Changes only the local list; friends is null until a fetch has run, in which case this does
     * nothing.
     */
    public void falseDeleteFriend(@NonNull String username) {
        // Copying the volatile reference first means a reset between the null check and remove
        // cannot cause a NullPointerException.
        List<String> current = friends;
        if (current != null) {
            current.remove(username);
        }
    }

    /**
     * The lock covers only issuing the request; the SDK callbacks run later, outside it.
     */
    private synchronized void fetchFriendList(InitCallback mCallback) {
        // When offline, this returns before isRefreshing is set, so a later refresh can still
        // start.
        if (!NetworkStateInterceptor.isNetworkConnected(KDApplication.getInstance())) {
            if (mCallback != null) {
                mCallback.error("network unavailable");
            }
            NetworkStateInterceptor.notifyWhenNetworkUnavailable();
            return;
        }

        isRefreshing = true;


        if (friends == null) {
            friends = new Vector<>();
        }


        TIMFriendshipManagerExt.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TIMFriendship", "onError: fetch friend list error");
                isRefreshing = false;
                if (mCallback != null) {
                    mCallback.error(code + ": " + desc);
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // An empty reply leaves friends as it was, and calls done but not success.
                if (timUserProfiles.isEmpty()) {
                    if (mCallback != null) {
                        mCallback.done();
                    }
                    isRefreshing = false;
                    return;
                }

                // A reset during the request may have nulled friends, so it is recreated before
                // refilling.
                if (friends == null) {
                    friends = new Vector<>();
                }
                // Clear-then-add replaces the whole list; for example, a reply of profiles a and b
                // leaves friends as [a, b].
                friends.clear();
                for (TIMUserProfile timUserProfile : timUserProfiles) {
                    friends.add(timUserProfile.getIdentifier());
                }

                if (Release.Http.getEnv() != Release.Environment.PRODUCTION) {
                    Log.i("TIMFriendship", "onSuccess: friend list updated: " + gson.toJson(friends));
                }

                // On success done runs before success; on error only error runs.
                if (mCallback != null) {
                    mCallback.done();
                    mCallback.success(timUserProfiles);
                }
                isRefreshing = false;
            }
        });
    }

    /**
     * Passes a null callback, so a background refresh only updates friends.
     */
    public synchronized void notifyRefreshFriendListCache() {
        if (isRefreshing) {
            return;
        }

        fetchFriendList(null);
    }

    /**
     * This counts the proxy's list, so it can differ from what the last fetch stored in friends.
     */
    public int getFriendListCount() {
        return getFriendListCache().size();
    }

    /**
     * This is never null, because Local returns an empty list when the proxy has none.
     */
    @NonNull
    public List<String> getFriendListCache() {
        return Local.getInstance().getFriends();
    }

    /**
     * agree maps to AgreeAndAdd, otherwise to Reject.
     */
    public void answerFriendshipRequest(@NonNull String username, boolean agree,
                                        @NonNull TIMValueCallBack<TIMFriendResult> callBack) {
        TIMFriendAddResponse response = new TIMFriendAddResponse(username);
        response.setType(agree ? TIMFriendResponseType.AgreeAndAdd : TIMFriendResponseType.Reject);
        TIMFriendshipManagerExt.getInstance().addFriendResponse(response, callBack);
    }

    public void getUnsettledRequest(TIMValueCallBack<TIMGetFriendFutureListSucc> callBack) {
        TIMFriendshipManagerExt.getInstance().getFutureFriends(1, 1, null, new TIMFriendFutureMeta(), callBack);
    }


    /**
     * done fires on both success paths, including an empty list; success fires only for a
     * non-empty list.
     */
    public interface InitCallback {
        void done();

        void success(List<TIMUserProfile> users);

        void error(String message);
    }

    public static class Local {
        /**
         * The proxy is static, assigned by the constructor and nulled by reset. Anyone still
         * holding an old Local would then hit a null proxy, so callers should re-fetch through
         * getInstance.
         */
        private static TIMFriendshipProxy defaultFriendshipProxy;
        private static Local local;

        private Local() {
            defaultFriendshipProxy = TIMFriendshipProxy.getInstance();
        }

        public static Local getInstance() {
            if (local == null) {
                local = new Local();
            }

            return local;
        }

        /**
         * Builds a new Vector of identifiers on each call. When the proxy returns null, the result
         * is the immutable Collections.emptyList(), so callers must not add to it.
         */
        public synchronized List<String> getFriends() {
            List<TIMUserProfile> users = getFriendList();
            List<String> friends;

            if (users == null) {
                friends = Collections.emptyList();
            } else {
                friends = new Vector<>();
                for (TIMUserProfile user : users) {
                    friends.add(user.getIdentifier());
                }
            }

            return friends;
        }

        public List<TIMUserProfile> getFriendList() {
            return defaultFriendshipProxy.getFriends();
        }

        public static void reset() {
            local = null;
            defaultFriendshipProxy = null;
        }
    }
}
