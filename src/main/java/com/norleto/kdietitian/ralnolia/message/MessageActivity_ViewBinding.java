package com.norleto.kdietitian.ralnolia.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View view2131297164;

  private View view2131297162;

  private View view2131297161;

  private View view2131297163;

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.vMessageUnsettledFriendRequestCount = Utils.findRequiredView(source, R.id.v_message_unsettled_friend_request_count, "field 'vMessageUnsettledFriendRequestCount'");
    target.vMessageNewBroadcastCount = Utils.findRequiredView(source, R.id.v_message_new_broadcast_count, "field 'vMessageNewBroadcastCount'");
    target.vMessageNewCommentsCount = Utils.findRequiredView(source, R.id.v_message_new_comments_count, "field 'vMessageNewCommentsCount'");
    view = Utils.findRequiredView(source, R.id.layout_message_friend_request, "method 'onLayoutMessageFriendRequestClicked'");
    view2131297164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMessageFriendRequestClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message_comments, "method 'onLayoutMessageCommentsClicked'");
    view2131297162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMessageCommentsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message_broadcast, "method 'onLayoutMessageBroadcastClicked'");
    view2131297161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMessageBroadcastClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message_complaints, "method 'onLayoutMessageComplaintsClicked'");
    view2131297163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMessageComplaintsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMessageUnsettledFriendRequestCount = null;
    target.vMessageNewBroadcastCount = null;
    target.vMessageNewCommentsCount = null;

    view2131297164.setOnClickListener(null);
    view2131297164 = null;
    view2131297162.setOnClickListener(null);
    view2131297162 = null;
    view2131297161.setOnClickListener(null);
    view2131297161 = null;
    view2131297163.setOnClickListener(null);
    view2131297163 = null;
  }
}
