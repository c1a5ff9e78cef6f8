/*
 * Connects DealerShopFragment's annotated fields and click method to views found under the given
 * root, and undoes that on unbind. The constructor looks up each view by id and fails if a
 * required view is missing or has the wrong type. It also keeps the button so its listener can be
 * removed later.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DealerShopFragment_ViewBinding implements Unbinder {
  private DealerShopFragment target;

  private View view2131296500;

  @UiThread
  public DealerShopFragment_ViewBinding(final DealerShopFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent, and the given field name appears in the
    // error message.
    target.storeTab = Utils.findRequiredViewAsType(source, R.id.dealer_store_tab, "field 'storeTab'", TabLayout.class);
    target.storePager = Utils.findRequiredViewAsType(source, R.id.dealer_store_pager, "field 'storePager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_dealer_shop_add_commodity, "method 'onAddCommodityClick'");
    view2131296500 = view;
    // The debouncing listener suppresses rapid repeat clicks, so onAddCommodityClick is not fired
    // twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCommodityClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerShopFragment target = this.target;
    // target is nulled first, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeTab = null;
    target.storePager = null;

    // Removing the listener drops the button's reference back to the fragment.
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
  }
}
