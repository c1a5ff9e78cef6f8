/*
 * Binds a FriendUserFragment's views and resources from an inflated layout and later releases
 * them. The constructor finds the view pager, tab layout and chat button by id, wires chat button
 * clicks to onChatClicked, and copies an integer and a string resource into the fragment's fields.
 * unbind then nulls the view fields and detaches the click listener, and it can run only once per
 * binding.
 */
package com.norleto.kdietitian.tnecesoc.search;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class FriendUserFragment_ViewBinding implements Unbinder {
  private FriendUserFragment target;

  private View btnShowProfileChatView;

  @UiThread
  public FriendUserFragment_ViewBinding(final FriendUserFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has another type, so
    // the fragment's layout must contain all three views.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.user_profile_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.user_profile_tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_show_profile_chat, "field 'btnShowPprofileChat' and method 'onChatClicked'");
    target.btnShowPprofileChat = Utils.castView(view, R.id.btn_show_profile_chat, "field 'btnShowPprofileChat'", Button.class);
    // The view is kept here so unbind can still detach its listener after the target reference has
    // been cleared.
    btnShowProfileChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClicked();
      }
    });
    // Resource values are copied once, at bind time, and unbind leaves them in place, unlike the
    // view fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.MAX_FRIENDS = res.getInteger(2131361805);
    target.onDeleteFriendSuccessfullyMessage = res.getString(2131690228);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.btnShowPprofileChat = null;

    btnShowProfileChatView.setOnClickListener(null);
    btnShowProfileChatView = null;
  }
}
