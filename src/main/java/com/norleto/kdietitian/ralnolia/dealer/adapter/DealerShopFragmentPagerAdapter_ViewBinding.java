/*
 * Fills the three tab title strings of DealerShopFragmentPagerAdapter from string resources. It
 * binds no views, so unbind has nothing to undo.
 */
package com.norleto.kdietitian.ralnolia.dealer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.norleto.kdietitian.R;

public class DealerShopFragmentPagerAdapter_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public DealerShopFragmentPagerAdapter_ViewBinding(DealerShopFragmentPagerAdapter target, View source) {
    // This overload only takes the view's context and delegates to the Context constructor.
    this(target, source.getContext());
  }

  @UiThread
  public DealerShopFragmentPagerAdapter_ViewBinding(DealerShopFragmentPagerAdapter target,
      Context context) {
    Resources res = context.getResources();
    target.on_str = res.getString(R.string.tab_store_on);
    target.off_str = res.getString(R.string.tab_store_off);
    target.category_str = res.getString(R.string.tab_store_category);
  }

  /**
   * Left empty because only strings were assigned.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
