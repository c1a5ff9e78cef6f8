package com.norleto.kdietitian.tnecesoc.moments.Presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage;
import com.norleto.kdietitian.ralnolia.message.model.CommentMessageService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.moments.contract.MomentsContract;
import com.norleto.kdietitian.tnecesoc.moments.service.MomentService;
import com.norleto.kdietitian.tnecesoc.moments.view.MomentsView;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.norleto.kdietitian.tnecesoc.util.TestConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fire-and-forget Rx subscriptions below are deliberate, so the unused-result lint is silenced for
 * the whole class.
 */
@SuppressLint("CheckResult")
public class MomentsPresenter {
    public static final String TAG = MomentsPresenter.class.getSimpleName();

    private MomentsContract.View momentsView;
    private MomentService momentService;
    private CommentMessageService commentMessageService;

    /**
     * Fire-and-forget: the result and any error are dropped and nothing is delivered back to the
     * view.
     */
    public void clearUnreadCount() {
        momentService.clearUnreadMomentCount(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean cleared) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * The count is delivered on the main thread because it is handed straight to the view.
     */
    public void countUnread() {
        commentMessageService.countUnread(CommentMessage.Topic.MOMENT, TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Integer>>() {
                    @Override
                    public void accept(Wrapper<Integer> integerWrapper) throws Exception {
                        momentsView.showMomentMessagesCount(integerWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        momentsView.showFailure(throwable.toString());
                    }
                });
    }

    /**
     * Replaces the feed with the first page (page 0, size 10), then refreshes the unread message
     * count alongside it.
     */
    public void reloadMoments() {
        Call<Page<Moment>> call = momentService.
                getMomentsByUsernames(TokenStorer.getTokenHeaderValue(), 0, 10);
        call.enqueue(new Callback<Page<Moment>>() {
            @Override
            public void onResponse(Call<Page<Moment>> call, Response<Page<Moment>> response) {
                // An empty body on a successful response is treated as a failure rather than
                // clearing the feed.
                if (response.isSuccessful() && response.body() != null) {
                    List<Moment> moments = response.body().getContent();
                    momentsView.setup(moments);
                } else {
                    momentsView.showFailure(response.toString());
                }
            }

            @Override
            public void onFailure(Call<Page<Moment>> call, Throwable t) {
                momentsView.showFailure(t.toString());
            }
        });

        // Runs at once, in parallel with the moments request, so the two results may reach the
        // view in either order.
        countUnread();
    }

    /**
     * Pages backwards from the oldest moment shown, which is passed as epoch milliseconds; the
     * view must already hold at least one moment or the date is null.
     */
    public void loadMoreMoments() {
        Date date = momentsView.getEarliestDateOfMoments();
        Call<Page<Moment>> call =
                momentService.getMoreHistoryMomentsByUsernames
                        (TokenStorer.getTokenHeaderValue(), date.getTime(), 0, 10);
        call.enqueue(new Callback<Page<Moment>>() {
            @Override
            public void onResponse(Call<Page<Moment>> call, Response<Page<Moment>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Moment> moments = response.body().getContent();
                    // Older moments are appended below the existing list, not used to replace it.
                    momentsView.pushToBottom(moments);
                } else {
                    momentsView.showFailure(response.toString());
                }
            }

            @Override
            public void onFailure(Call<Page<Moment>> call, Throwable t) {
                t.printStackTrace();
                momentsView.showFailure(t.getMessage());
            }
        });
    }

    /**
     * Falls back to a fixed test profile when no profile is cached, so the view always gets a
     * non-null profile.
     */
    public void loadProfiles() {
        Profile profile = ProfileCacheManager.getProfile();
        if (profile == null) {
            profile = TestConstants.INSTANCE.getProfile();
        }
        momentsView.setup(profile);
    }

    /**
     * The position is captured now; if the list shifts before the response arrives, the update
     * lands on whatever item then sits at that index.
     */
    public void sendLike(int position) {
        String mid = momentsView.getMomentAtPos(position).getId();
        Call<Wrapper<Moment>> call = momentService.postLike(TokenStorer.getTokenHeaderValue(), mid);
        call.enqueue(UpdateMomentCallback.scheduleUpdateAt(momentsView, position));
    }

    public void cancelLike(int position) {
        String mid = momentsView.getMomentAtPos(position).getId();
        Call<Wrapper<Moment>> call = momentService.cancelLike(TokenStorer.getTokenHeaderValue(), mid);
        call.enqueue(UpdateMomentCallback.scheduleUpdateAt(momentsView, position));
    }

    public void sendComment(int position, String content, String replyTo) {
        MomentService.CommentForm form = new MomentService.CommentForm(content, replyTo);
        String mid = momentsView.getMomentAtPos(position).getId();
        Call<Wrapper<Moment>> call = momentService.postComment(TokenStorer.getTokenHeaderValue(), mid, form);
        call.enqueue(UpdateMomentCallback.scheduleUpdateAt(momentsView, position));
    }

    /**
     * The position is final because the anonymous callback reads it later.
     */
    public void deleteMoment(final int position) {
        Moment moment = momentsView.getMomentAtPos(position);
        String mid = moment.getId();
        Call<Boolean> call = momentService.deleteMoment(TokenStorer.getTokenHeaderValue(), mid);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                Boolean ans = response.body();
                // A null body and an explicit false are both reported as failure.
                if (ans != null && ans) {
                    momentsView.onMomentDeleted(position);
                } else {
                    momentsView.showFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                momentsView.showFailure(t.toString());
            }
        });
    }


    public MomentsPresenter(Context context, MomentsContract.View momentsView) {
        this.momentsView = momentsView;
        momentService = RetrofitHelper.getDefaultRetrofit(context).create(MomentService.class);
        // This service is built from the no-argument Retrofit instance, unlike the moment service
        // built with the context.
        commentMessageService = RetrofitHelper.getDefaultRetrofit().create(CommentMessageService.class);

    }

    /**
     * The comment index refers to the moment's comment list as the view holds it now.
     */
    public void deleteComment(int position, int commentPos) {
        Moment moment = momentsView.getMomentAtPos(position);
        Moment.Comment comment = moment.getComments().get(commentPos);
        Call<Wrapper<Moment>> call = momentService.deleteComment(
                TokenStorer.getTokenHeaderValue(),
                moment.getId(),
                comment.getId());
        call.enqueue(UpdateMomentCallback.scheduleUpdateAt(momentsView, position));
    }

    public void getProfileToShow(String username) {
        ProfileCustodian.INSTANCE.getProfile(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Profile>() {
                    @Override
                    public void accept(Profile wrapper) throws Exception {
                        momentsView.doShowProfile(wrapper);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors go to the global handler, not to the view.
                        Errors.error(throwable.toString());
                    }
                });
    }

    /**
     * Shared callback for requests that return the updated moment, writing it back into the view
     * at a fixed list position.
     */
    private static class UpdateMomentCallback implements Callback<Wrapper<Moment>> {

        private int position;
        private MomentsView view;

        private UpdateMomentCallback() {
        }

        // Each request gets its own callback so concurrent requests keep their own position and view.
        public static UpdateMomentCallback scheduleUpdateAt(MomentsView view, int position) {
            UpdateMomentCallback instance = new UpdateMomentCallback();
            instance.view = view;
            instance.position = position;
            return instance;
        }

        @Override
        public void onResponse(Call<Wrapper<Moment>> call, Response<Wrapper<Moment>> response) {
            // A successful response is assumed to carry a non-null body.
            if (response.isSuccessful()) {
                view.updateMoment(position, response.body().getContent());
            } else {
                view.showFailure(response.message());
            }
            // The view reference is dropped after delivery so the callback no longer holds on to
            // it.
            this.view = null;
        }

        @Override
        public void onFailure(Call<Wrapper<Moment>> call, Throwable t) {
            if (view != null) {
                view.showFailure(t.getMessage());
            }
            Log.e(TAG, "onFailure: ", t);
            this.view = null;
        }
    }
}
