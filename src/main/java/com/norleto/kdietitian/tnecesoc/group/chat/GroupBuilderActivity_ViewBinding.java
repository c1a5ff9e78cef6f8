/*
 * Binds GroupBuilderActivity to its layout. The constructor looks up three required views and
 * stores them in the activity's fields. It then attaches debounced click listeners to three more
 * views, and these call the activity's click handlers. unbind reverses all of this by clearing the
 * activity's fields and removing the listeners.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class GroupBuilderActivity_ViewBinding implements Unbinder {
  private GroupBuilderActivity target;

  private View layoutGroupNameView;

  private View layoutGroupNoticeView;

  private View confirmAddGroupView;

  @UiThread
  public GroupBuilderActivity_ViewBinding(final GroupBuilderActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from source, and the quoted text names the
    // member in that failure.
    target.listGroupMember = Utils.findRequiredViewAsType(source, R.id.list_group_member, "field 'listGroupMember'", RecyclerView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", EditText.class);
    target.tvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'tvGroupNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_group_name, "method 'onLayoutGroupNameClicked'");
    // Each clickable view is kept so that unbind can remove its listener.
    layoutGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutGroupNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_notice, "method 'onLayoutGroupNoticeClicked'");
    layoutGroupNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutGroupNoticeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_add_group, "method 'onCreateGroupClicked'");
    confirmAddGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateGroupClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuilderActivity target = this.target;
    // target is set to null first, so a second unbind throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listGroupMember = null;
    target.tvGroupName = null;
    target.tvGroupNotice = null;

    // Detaching the listeners means the views no longer call into the activity.
    layoutGroupNameView.setOnClickListener(null);
    layoutGroupNameView = null;
    layoutGroupNoticeView.setOnClickListener(null);
    layoutGroupNoticeView = null;
    confirmAddGroupView.setOnClickListener(null);
    confirmAddGroupView = null;
  }
}
