/*
 * Backs a friend's profile screen: it loads a profile by QR-code id through a Retrofit call and
 * deletes the friend through the TIMFriendship IM wrapper. Deletion between a normal user and a
 * dietitian first asks the relation service whether a relation or a pending request exists, and is
 * refused if so; any other role pair deletes at once. Every outcome is reported to the view
 * listener.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.support.annotation.NonNull;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.user.contract.FriendProfileContract;
import com.norleto.kdietitian.ralnolia.user.model.SearchService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendProfilePresenter implements FriendProfileContract.Presenter {
    private FriendProfileContract.View listener;

    private RelationService service;

    public FriendProfilePresenter(FriendProfileContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        service = RetrofitHelper.getDefaultRetrofit()
                .create(RelationService.class);
    }

    @Override
    public void deleteFriend(Profile friend) {
        // The current user's role is read from the profile held by ProfileCacheManager.
        User.Role myRole = ProfileCacheManager.getProfile().getRole();
        User.Role friendRole = friend.getRole();
        final String friendUsername = friend.getUsername();

        // Stays null for any role pair other than normal-to-dietitian or dietitian-to-normal, for
        // example two normal users, and then no check is made.
        Observable<Wrapper<RelationService.RelationResult>> relationChecker = null;
        // The endpoint depends on who asks: a normal user checking a dietitian uses the client
        // query, and a dietitian checking a normal user uses the doctor query.
        if (User.Role.normal.equals(myRole) && User.Role.dietitian.equals(friendRole)) {
            relationChecker = service.findBetweenForClient(TokenStorer.getTokenHeaderValue(),
                    friendUsername);
        } else if (User.Role.dietitian.equals(myRole) && User.Role.normal.equals(friendRole)) {
            relationChecker = service.findBetweenForDoctor(TokenStorer.getTokenHeaderValue(),
                    friendUsername);
        }

        if (relationChecker == null) {
            deleteFriend(friendUsername);
        } else {
            relationChecker.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<RelationService.RelationResult>>() {
                        @Override
                        public void accept(Wrapper<RelationService.RelationResult> relationResultWrapper) throws Exception {
                            RelationService.RelationResult result = relationResultWrapper.getContent();
                            // Either an existing relation or an outstanding request blocks the
                            // deletion; the friend is removed only when both are false.
                            if (result.hasRelation() || result.hasRequest()) {
                                listener.onDeletionForbidden();
                            } else {
                                deleteFriend(friendUsername);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();

                            listener.onError(throwable.toString());
                        }
                    });
        }
    }

    @Override
    public void getProfile(String id) {
        // A SearchService is created on each call instead of being kept in a field like the
        // RelationService.
        SearchService service = RetrofitHelper.getDefaultRetrofit().create(SearchService.class);

        Call<Wrapper<Profile>> call;
        // The id is sent to the QR-code search endpoint, and the call runs asynchronously through
        // enqueue, with its result handled by the callback below.
        call = service.searchByQRCode(TokenStorer.getTokenHeaderValue(), id);
        call.enqueue(getCallbackForSearch());
    }

    private Callback<Wrapper<Profile>> getCallbackForSearch() {
        return new Callback<Wrapper<Profile>>() {
            @Override
            public void onResponse(@NonNull Call<Wrapper<Profile>> call, @NonNull Response<Wrapper<Profile>> response) {
                // With no listener the result is dropped, and nothing is reported.
                if (listener == null) {
                    return;
                }
                // A non-2xx response, and below it a missing body or content, are reported as the
                // response's string form rather than shown as a profile.
                if (!response.isSuccessful()) {
                    listener.onError(response.toString());
                    return;
                }

                Wrapper<Profile> wrapper = response.body();
                if (wrapper == null || wrapper.getContent() == null) {
                    listener.onError(response.toString());
                    return;
                }

                listener.setProfile(wrapper.getContent());
            }

            @Override
            public void onFailure(@NonNull Call<Wrapper<Profile>> call, @NonNull Throwable t) {
                t.printStackTrace();

                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        };
    }

    /**
     * Removes the user from the IM friend list by username. On success the listener is told first,
     * and then falseDeleteFriend is called for the same username and the friend-list cache is
     * asked to refresh. A failure reports the SDK's code and description joined by a colon.
     */
    private void deleteFriend(final String username) {
        TIMFriendship.getInstance().deleteFriend(
                username, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        listener.onError(code + ": " + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                        listener.onDeleted();

                        TIMFriendship.getInstance().falseDeleteFriend(username);
                        TIMFriendship.getInstance().notifyRefreshFriendListCache();
                    }
                });
    }
}
