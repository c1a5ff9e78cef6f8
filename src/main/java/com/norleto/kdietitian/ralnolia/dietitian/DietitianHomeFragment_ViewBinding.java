/*
 * Connects DietitianHomeFragment's view fields to the views in an inflated layout and later clears
 * them. The constructor, reached through ButterKnife.bind in onCreateView, looks up each field's
 * view by id in source and assigns it to the fragment. unbind nulls every one of those fields, so
 * the fragment stops referencing destroyed views. The fragment keeps this object as its Unbinder
 * and calls unbind from onDestroyView.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.youth.banner.Banner;

public class DietitianHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private DietitianHomeFragment target;

  @UiThread
  public DietitianHomeFragment_ViewBinding(DietitianHomeFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws an exception naming the field if the id
    // is absent from source or the view has the wrong type, so the layout must contain every id
    // listed here.
    target.swipeRefreshMoments = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_moment_previews, "field 'swipeRefreshMoments'", SwipeRefreshLayout.class);
    target.layoutNoContent = Utils.findRequiredViewAsType(source, R.id.dietitian_home_no_content, "field 'layoutNoContent'", ViewGroup.class);
    target.messageFrame = Utils.findRequiredViewAsType(source, R.id.home_message_frame, "field 'messageFrame'", FrameLayout.class);
    target.clockInStreakText = Utils.findRequiredViewAsType(source, R.id.clock_in_streak_text, "field 'clockInStreakText'", TextView.class);
    target.friendCountText = Utils.findRequiredViewAsType(source, R.id.home_friends_count, "field 'friendCountText'", TextView.class);
    target.clientCountText = Utils.findRequiredViewAsType(source, R.id.home_client_count, "field 'clientCountText'", TextView.class);
    target.nicknameText = Utils.findRequiredViewAsType(source, R.id.dietitian_home_nickname, "field 'nicknameText'", TextView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.home_avatar, "field 'avatarImage'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.backToTop = Utils.findRequiredViewAsType(source, R.id.back_to_top, "field 'backToTop'", FloatingActionButton.class);
    target.articleBanner = Utils.findRequiredViewAsType(source, R.id.article_banner, "field 'articleBanner'", Banner.class);
    target.articleTab = Utils.findRequiredViewAsType(source, R.id.article_tab, "field 'articleTab'", TabLayout.class);
    target.articlePager = Utils.findRequiredViewAsType(source, R.id.article_pager, "field 'articlePager'", ViewPager.class);
    target.todayText = Utils.findRequiredViewAsType(source, R.id.today_text, "field 'todayText'", TextView.class);
    target.useDaysText = Utils.findRequiredViewAsType(source, R.id.use_days_text, "field 'useDaysText'", TextView.class);
    target.clientsCountText = Utils.findRequiredViewAsType(source, R.id.client_count_text, "field 'clientsCountText'", TextView.class);
    target.totalIncomeText = Utils.findRequiredViewAsType(source, R.id.total_income_text, "field 'totalIncomeText'", TextView.class);
    target.relationCountText = Utils.findRequiredViewAsType(source, R.id.relation_count_text, "field 'relationCountText'", TextView.class);
    target.requestCountText = Utils.findRequiredViewAsType(source, R.id.request_count_text, "field 'requestCountText'", TextView.class);
    // Plain required lookup with no type check, because these two fields are declared as View.
    target.relatedArticlesLayout = Utils.findRequiredView(source, R.id.related_article_list_layout, "field 'relatedArticlesLayout'");
    target.clientListLayout = Utils.findRequiredView(source, R.id.client_list_layout, "field 'clientListLayout'");
    target.relatedArticleList = Utils.findRequiredViewAsType(source, R.id.related_article_list, "field 'relatedArticleList'", RecyclerView.class);
    target.clientList = Utils.findRequiredViewAsType(source, R.id.client_list, "field 'clientList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietitianHomeFragment target = this.target;
    // A second unbind call throws rather than silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so the already-cleared check holds from here on.
    this.target = null;

    // After this, every bound field in the fragment is null, which is why its late presenter
    // callbacks check for null before using views.
    target.swipeRefreshMoments = null;
    target.layoutNoContent = null;
    target.messageFrame = null;
    target.clockInStreakText = null;
    target.friendCountText = null;
    target.clientCountText = null;
    target.nicknameText = null;
    target.avatarImage = null;
    target.scrollView = null;
    target.backToTop = null;
    target.articleBanner = null;
    target.articleTab = null;
    target.articlePager = null;
    target.todayText = null;
    target.useDaysText = null;
    target.clientsCountText = null;
    target.totalIncomeText = null;
    target.relationCountText = null;
    target.requestCountText = null;
    target.relatedArticlesLayout = null;
    target.clientListLayout = null;
    target.relatedArticleList = null;
    target.clientList = null;
  }
}
