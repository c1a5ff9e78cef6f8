/*
 * Binds BroadcastActivity's broadcastList to the required RecyclerView in the given source view,
 * and clears it on unbind.
 */
package com.norleto.kdietitian.ralnolia.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class BroadcastActivity_ViewBinding implements Unbinder {
  private BroadcastActivity target;

  @UiThread
  public BroadcastActivity_ViewBinding(BroadcastActivity target, View source) {
    this.target = target;

    target.broadcastList = Utils.findRequiredViewAsType(source, R.id.broadcast_list, "field 'broadcastList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be released once; clearing
    // target before the field makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.broadcastList = null;
  }
}
