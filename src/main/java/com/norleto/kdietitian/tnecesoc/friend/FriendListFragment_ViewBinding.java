/*
 * Connects a FriendListFragment's view fields to the views inside a given root view, and later
 * clears them. The constructor looks up each required view by id and stores it on the target.
 * ButterKnife's lookup throws if a view is missing or of the wrong type. unbind nulls those same
 * fields. The calls must run in that order, and unbind may run only once, because a second call
 * finds no target and throws.
 */
package com.norleto.kdietitian.tnecesoc.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.youth.banner.Banner;

public class FriendListFragment_ViewBinding implements Unbinder {
  private FriendListFragment target;

  @UiThread
  public FriendListFragment_ViewBinding(FriendListFragment target, View source) {
    this.target = target;

    target.listFriends = Utils.findRequiredViewAsType(source, R.id.list_friends, "field 'listFriends'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.layoutOfficialAccount = Utils.findRequiredViewAsType(source, R.id.layout_official_account, "field 'layoutOfficialAccount'", RelativeLayout.class);
    target.articleBanner = Utils.findRequiredViewAsType(source, R.id.article_banner, "field 'articleBanner'", Banner.class);
    target.viewAllDietitianArticles = Utils.findRequiredView(source, R.id.view_all_dietitian_articles, "field 'viewAllDietitianArticles'");
    // The three group lists are looked up in id order, so friendGroups[0] is list_friends_1, [1]
    // is list_friends_2 and [2] is list_friends_3.
    target.friendGroups = Utils.arrayOf(Utils.<RecyclerView>findRequiredViewAsType(source, R.id.list_friends_1, "field 'friendGroups'", RecyclerView.class), Utils.<RecyclerView>findRequiredViewAsType(source, R.id.list_friends_2, "field 'friendGroups'", RecyclerView.class), Utils.<RecyclerView>findRequiredViewAsType(source, R.id.list_friends_3, "field 'friendGroups'", RecyclerView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first so its fields can still be cleared after the binding
    // forgets it.
    FriendListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Forgetting the target before clearing the fields is what makes any later unbind hit the
    // exception above.
    this.target = null;

    target.listFriends = null;
    target.refreshLayout = null;
    target.layoutOfficialAccount = null;
    target.articleBanner = null;
    target.viewAllDietitianArticles = null;
    target.friendGroups = null;
  }
}
