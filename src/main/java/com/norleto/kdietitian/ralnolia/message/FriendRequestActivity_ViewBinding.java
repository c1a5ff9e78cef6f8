/*
 * Binds FriendRequestActivity's list view from the source view and reads MAX_FRIENDS from the
 * source's resources; unbind clears only the list reference.
 */
package com.norleto.kdietitian.ralnolia.message;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class FriendRequestActivity_ViewBinding implements Unbinder {
  private FriendRequestActivity target;

  @UiThread
  public FriendRequestActivity_ViewBinding(FriendRequestActivity target, View source) {
    this.target = target;

    target.friendRequestList = Utils.findRequiredViewAsType(source, R.id.friend_request_list, "field 'friendRequestList'", RecyclerView.class);
    Context context = source.getContext();
    // Read from the source view's Context resources, so MAX_FRIENDS is set once at bind time and
    // keeps its value after unbind.
    target.MAX_FRIENDS = context.getResources().getInteger(2131361805);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendRequestList = null;
  }
}
