/*
 * Fills three string fields of a FriendsFragmentPagerAdapter from the app's resources, looking
 * each one up by numeric resource id through a Context.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class FriendsFragmentPagerAdapter_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public FriendsFragmentPagerAdapter_ViewBinding(FriendsFragmentPagerAdapter target, View source) {
    // Only the view's Context is needed, so this constructor delegates to the Context one.
    this(target, source.getContext());
  }

  @UiThread
  public FriendsFragmentPagerAdapter_ViewBinding(FriendsFragmentPagerAdapter target,
      Context context) {
    Resources res = context.getResources();
    target.new_str = res.getString(2131690459);
    target.friends_str = res.getString(2131690457);
    target.muc_str = res.getString(2131690187);
  }

  /**
   * There is nothing to release here, since only strings were assigned and no views or listeners
   * were bound.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
