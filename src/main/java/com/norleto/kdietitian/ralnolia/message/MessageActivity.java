package com.norleto.kdietitian.ralnolia.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage;
import com.norleto.kdietitian.ralnolia.message.contract.MessageContract;
import com.norleto.kdietitian.ralnolia.message.presenter.MessagePresenter;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import q.rorbin.badgeview.QBadgeView;

public class MessageActivity extends AppCompatActivity implements MessageContract.View {

    // Wrapped by WbRestarterAspect, which restarts the process if the app was not started normally.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427435);
        unbinder = ButterKnife.bind(this);
        init();
    }

    private static final String TAG = MessageActivity.class.getSimpleName();
    private MessageContract.Presenter presenter;
    private Unbinder unbinder;
    private QBadgeView badgeBroadcastCount;
    private QBadgeView badgeCommentCount;
    private QBadgeView badgeRequestCount;
    @BindView(R.id.v_message_unsettled_friend_request_count)
    View vMessageUnsettledFriendRequestCount;
    @BindView(R.id.v_message_new_broadcast_count)
    View vMessageNewBroadcastCount;
    @BindView(R.id.v_message_new_comments_count)
    View vMessageNewCommentsCount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, "消息");

        presenter = new MessagePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.peekAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.layout_message_friend_request)
    void onLayoutMessageFriendRequestClicked() {
        FriendRequestActivity.start(this);
    }

    @OnClick(R.id.layout_message_comments)
    void onLayoutMessageCommentsClicked() {
        CommentMessageActivity.Companion.launch(this, CommentMessage.Topic.ARTICLE);
    }

    @OnClick(R.id.layout_message_broadcast)
    void onLayoutMessageBroadcastClicked() {
        startActivity(new Intent(this, BroadcastActivity.class));
    }

    @OnClick(R.id.layout_message_complaints)
    void onLayoutMessageComplaintsClicked() {
        ComplaintsHistoryActivity.Companion.launch(this);
    }

    private void setUnsettledFriendRequestNumber(int number) {
        if (vMessageUnsettledFriendRequestCount != null) {
            if (badgeRequestCount == null) {
                badgeRequestCount = new QBadgeView(this);
                badgeRequestCount.bindTarget(vMessageUnsettledFriendRequestCount)
                        .setBadgeNumber(number)
                        .setShowShadow(false)
                        .setBadgeGravity(Gravity.CENTER);

            } else {
                badgeRequestCount.setBadgeNumber(number);
            }
        }
    }

    private void setNewBroadcastCount(int count) {
        if (vMessageNewBroadcastCount != null) {
            if (badgeBroadcastCount == null) {
                badgeBroadcastCount = new QBadgeView(this);
                badgeBroadcastCount.bindTarget(vMessageNewBroadcastCount)
                        .setBadgeNumber(count)
                        .setShowShadow(false)
                        .setBadgeGravity(Gravity.CENTER);
            } else {
                badgeBroadcastCount.setBadgeNumber(count);
            }
        }
    }

    private void setNewCommentsCount(int count) {
        if (vMessageNewCommentsCount != null) {
            if (badgeCommentCount == null) {
                badgeCommentCount = new QBadgeView(this);
                badgeCommentCount.bindTarget(vMessageNewCommentsCount)
                        .setBadgeNumber(count)
                        .setShowShadow(false)
                        .setBadgeGravity(Gravity.CENTER);
            } else {
                badgeCommentCount.setBadgeNumber(count);
            }
        }
    }

    @Override
    public void onShowBroadcastPeekCount(int count) {
        setNewBroadcastCount(count);
    }

    @Override
    public void onShowFriendRequestPeekCount(int count) {
        setUnsettledFriendRequestNumber(count);
    }

    @Override
    public void onShowCommentMessagePeekCount(int count) {
        setNewCommentsCount(count);
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }
}
