/*
 * Connects GroupMessageActivity to its layout. The constructor finds the RecyclerView under the
 * given source view and stores it in the activity's field. unbind drops that reference and the
 * activity, and may run only once.
 */
package com.norleto.kdietitian.tnecesoc.group.messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class GroupMessageActivity_ViewBinding implements Unbinder {
  private GroupMessageActivity target;

  @UiThread
  public GroupMessageActivity_ViewBinding(GroupMessageActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source, or if it is not a RecyclerView, so a
    // layout mismatch fails at bind time.
    target.listGroupMessages = Utils.findRequiredViewAsType(source, R.id.list_group_messages, "field 'listGroupMessages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMessageActivity target = this.target;
    // A cleared target marks a finished unbind, so a repeated call fails here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listGroupMessages = null;
  }
}
