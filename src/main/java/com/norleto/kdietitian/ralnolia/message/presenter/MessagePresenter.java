/*
 * Gathers three badge counts from two kinds of source and hands each to MessageContract.View as
 * soon as it arrives. peekAll starts the three requests one after another without waiting, so the
 * counts may come back in any order, and one failing source does not stop the others. The two
 * server calls use Retrofit services on the io scheduler, with results on the main thread. The
 * friend-request count comes through the IM SDK's callback. All three report failures through
 * view.onError.
 */
package com.norleto.kdietitian.ralnolia.message.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.norleto.kdietitian.ralnolia.bean.Broadcast;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage;
import com.norleto.kdietitian.ralnolia.message.contract.MessageContract;
import com.norleto.kdietitian.ralnolia.message.model.CommentMessageService;
import com.norleto.kdietitian.ralnolia.message.service.NewMessageService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMGetFriendFutureListSucc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Counts for the message centre badges: unread broadcasts (server), pending friend requests (IM)
 * and unread article comment notifications (server, the topic the message centre opens).
 */
public class MessagePresenter implements MessageContract.Presenter {
    private static final String TAG = MessagePresenter.class.getSimpleName();

    private MessageContract.View view;
    private NewMessageService messageService;
    private CommentMessageService commentService;

    /**
     * Shared by both server requests. The view receives the throwable's toString, which is never
     * null.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
            view.onError(throwable.toString());
        }
    };

    public MessagePresenter(MessageContract.View view) {
        this.view = view;
        messageService = RetrofitHelper.getDefaultRetrofit().create(NewMessageService.class);
        commentService = RetrofitHelper.getDefaultRetrofit().create(CommentMessageService.class);
    }

    @Override
    public void peekAll() {
        // No ordering is needed between the three; each writes only its own badge.
        peekBroadcasts();
        peekFriendRequests();
        peekCommentMessages();
    }

    @SuppressLint("CheckResult")
    private void peekBroadcasts() {
        // The unread count is worked out on the client from the full broadcast list, not asked of
        // the server.
        messageService.getBroadcasts(TokenStorer.getTokenHeaderValue(), NewMessageService.Type.SYSTEM_NOTIFICATION.name())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<Broadcast>>>() {
                    @Override
                    public void accept(Wrapper<List<Broadcast>> wrapper) {
                        // Example: three broadcasts with read flags true, false and false give 2,
                        // and a null content gives 0.
                        int unread = 0;
                        if (wrapper.getContent() != null) {
                            for (Broadcast broadcast : wrapper.getContent()) {
                                if (!broadcast.isRead()) unread++;
                            }
                        }
                        view.onShowBroadcastPeekCount(unread);
                    }
                }, onError);
    }

    private void peekFriendRequests() {
        // This request runs through the IM SDK's callback rather than Rx, so it is not scheduled
        // here, and the SDK decides which thread the callback runs on.
        TIMFriendship.getInstance().getUnsettledRequest(new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "peekFriendRequests: " + code + " " + desc);
                // The view gets only desc; the numeric code is kept in the log.
                view.onError(desc);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc result) {
                // Every unsettled request in the returned list counts once, and a null list counts
                // as 0.
                view.onShowFriendRequestPeekCount(result.getItems() == null ? 0 : result.getItems().size());
            }
        });
    }

    @SuppressLint("CheckResult")
    private void peekCommentMessages() {
        // Only the ARTICLE topic is counted, and the server returns the number itself, unlike
        // broadcasts, which are counted here.
        commentService.countUnread(CommentMessage.Topic.ARTICLE, TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Integer>>() {
                    @Override
                    public void accept(Wrapper<Integer> wrapper) {
                        // A null content shows as 0; otherwise the Integer is unboxed.
                        view.onShowCommentMessagePeekCount(wrapper.getContent() == null ? 0 : wrapper.getContent());
                    }
                }, onError);
    }
}
