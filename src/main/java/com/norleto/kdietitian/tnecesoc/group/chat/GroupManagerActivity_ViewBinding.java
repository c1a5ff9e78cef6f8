/*
 * Wires a GroupManagerActivity to its inflated layout. The constructor looks up four views into
 * the activity's fields, attaches debounced click listeners to three layout views that call the
 * activity's handlers, and reads an integer resource into MAX_GROUP_MEMBERS. unbind reverses this
 * by nulling the fields and detaching the listeners, and it may run only once per binding.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.content.Context;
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

public class GroupManagerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that unbind can clear the activity's fields; null after that marks the
   * binding as released.
   */
  private GroupManagerActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view; the next two fields serve the
   * same purpose.
   */
  private View view2131297148;

  private View view2131297149;

  private View view2131297183;

  @UiThread
  public GroupManagerActivity_ViewBinding(final GroupManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout mismatch fails at bind time rather than on first use.
    target.listGroupMember = Utils.findRequiredViewAsType(source, R.id.list_group_member, "field 'listGroupMember'", RecyclerView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", EditText.class);
    target.tvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'tvGroupNotice'", TextView.class);
    target.tvGroupQuit = Utils.findRequiredViewAsType(source, R.id.tv_group_quit, "field 'tvGroupQuit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_group_name, "method 'onLayoutGroupNameClicked'");
    view2131297148 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutGroupNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_notice, "method 'onLayoutGroupNoticeClicked'");
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutGroupNoticeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_quit_group, "method 'onLayoutQuitGroupClicked'");
    view2131297183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutQuitGroupClicked();
      }
    });

    Context context = source.getContext();
    // The integer is read once here, so after binding the activity uses it as a plain field.
    target.MAX_GROUP_MEMBERS = context.getResources().getInteger(2131361806);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagerActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listGroupMember = null;
    target.tvGroupName = null;
    target.tvGroupNotice = null;
    target.tvGroupQuit = null;

    // Removing the listeners drops the anonymous classes' references to target, so these views no
    // longer reach the activity.
    view2131297148.setOnClickListener(null);
    view2131297148 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
  }
}
