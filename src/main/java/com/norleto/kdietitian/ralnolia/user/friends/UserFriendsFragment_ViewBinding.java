/*
 * Wires UserFriendsFragment's five view fields to views in its layout and routes clicks on the
 * add-friends and moments entrances to the fragment's handler methods. The constructor keeps the
 * two clickable views so unbind can detach their listeners. Unbind then nulls every field and may
 * run only once.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class UserFriendsFragment_ViewBinding implements Unbinder {
  private UserFriendsFragment target;

  private View addFriendsView;
  private View momentsView;

  @UiThread
  public UserFriendsFragment_ViewBinding(final UserFriendsFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error ButterKnife throws when the
    // id is missing. The view is then cast separately, so one lookup serves both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.add_friends_entrance, "field 'addFriendsButton' and method 'gotoAddFriendsActivity'");
    target.addFriendsButton = Utils.castView(view, R.id.add_friends_entrance, "field 'addFriendsButton'", ImageButton.class);
    addFriendsView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after the previous one, so
    // a rapid double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAddFriendsActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.moments_entrance, "field 'momentsButton' and method 'gotoMomentsActivity'");
    target.momentsButton = Utils.castView(view, R.id.moments_entrance, "field 'momentsButton'", ImageButton.class);
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMomentsActivity();
      }
    });
    target.momentsNewMsgIndicator = Utils.findRequiredViewAsType(source, R.id.moments_new_msg_indicator, "field 'momentsNewMsgIndicator'", ImageView.class);
    target.friendsTab = Utils.findRequiredViewAsType(source, R.id.friends_tab, "field 'friendsTab'", TabLayout.class);
    target.friendsPager = Utils.findRequiredViewAsType(source, R.id.friends_pager, "field 'friendsPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addFriendsButton = null;
    target.momentsButton = null;
    target.momentsNewMsgIndicator = null;
    target.friendsTab = null;
    target.friendsPager = null;

    // Clearing the listeners removes the references the views hold to the fragment through them.
    addFriendsView.setOnClickListener(null);
    addFriendsView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
  }
}
