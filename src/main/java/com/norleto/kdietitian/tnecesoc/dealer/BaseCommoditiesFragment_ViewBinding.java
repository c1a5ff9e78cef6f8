/*
 * Binds the fragment's layout. The constructor finds each required view by id, checks its type and
 * writes it into the fragment's fields. It also gives the three sort layouts debounced click
 * listeners that call the fragment's matching toggle method. The three arrow icons are looked up
 * twice, once for the single fields and once for the list field. unbind reverses this work: it
 * clears every field it set on the fragment, removes the click listeners and drops its own
 * references. A second call to unbind throws IllegalStateException.
 */
package com.norleto.kdietitian.tnecesoc.dealer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class BaseCommoditiesFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null here marks the binding as already undone.
   */
  private BaseCommoditiesFragment target;

  /**
   * The three click-bound layouts are kept so that unbind can remove their listeners.
   */
  private View viewSortByTime;

  private View viewSortBySales;

  private View viewSortByStock;

  @UiThread
  public BaseCommoditiesFragment_ViewBinding(final BaseCommoditiesFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, with the quoted field name in the message.
    target.ivCommoditiesSortByTime = Utils.findRequiredViewAsType(source, R.id.iv_commodities_sort_by_time, "field 'ivCommoditiesSortByTime'", ImageView.class);
    target.ivCommoditiesSortBySales = Utils.findRequiredViewAsType(source, R.id.iv_commodities_sort_by_sales, "field 'ivCommoditiesSortBySales'", ImageView.class);
    target.ivCommoditiesSortByStock = Utils.findRequiredViewAsType(source, R.id.iv_commodities_sort_by_stock, "field 'ivCommoditiesSortByStock'", ImageView.class);
    // Found untyped first because the same view serves both the field and the click method named
    // in the description; castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_commodities_sort_by_time, "field 'layoutCommoditiesSortByTime' and method 'onSortByTimeClicked'");
    target.layoutCommoditiesSortByTime = Utils.castView(view, R.id.layout_commodities_sort_by_time, "field 'layoutCommoditiesSortByTime'", LinearLayout.class);
    viewSortByTime = view;
    // The debouncing listener ignores a second click that comes in quick succession, so a fast
    // double tap toggles the sort only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortByTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_commodities_sort_by_sales, "field 'layoutCommoditiesSortBySales' and method 'onSortBySalesClicked'");
    target.layoutCommoditiesSortBySales = Utils.castView(view, R.id.layout_commodities_sort_by_sales, "field 'layoutCommoditiesSortBySales'", LinearLayout.class);
    viewSortBySales = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortBySalesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_commodities_sort_by_stock, "field 'layoutCommoditiesSortByStock' and method 'onSortByStockClicked'");
    target.layoutCommoditiesSortByStock = Utils.castView(view, R.id.layout_commodities_sort_by_stock, "field 'layoutCommoditiesSortByStock'", LinearLayout.class);
    viewSortByStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortByStockClicked();
      }
    });
    target.layoutCommoditiesRefresh = Utils.findRequiredViewAsType(source, R.id.layout_commodities_refresh, "field 'layoutCommoditiesRefresh'", SwipeRefreshLayout.class);
    target.listCommodities = Utils.findRequiredViewAsType(source, R.id.list_commodities, "field 'listCommodities'", RecyclerView.class);
    // The same three icon views as the single fields above, in time, sales, stock order, collected
    // for the hide-all step in setSortStatusTo.
    target.commoditiesSortWayImageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_commodities_sort_by_time, "field 'commoditiesSortWayImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_commodities_sort_by_sales, "field 'commoditiesSortWayImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_commodities_sort_by_stock, "field 'commoditiesSortWayImageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCommoditiesFragment target = this.target;
    // A second call finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so any repeated call fails at the check above.
    this.target = null;

    target.ivCommoditiesSortByTime = null;
    target.ivCommoditiesSortBySales = null;
    target.ivCommoditiesSortByStock = null;
    target.layoutCommoditiesSortByTime = null;
    target.layoutCommoditiesSortBySales = null;
    target.layoutCommoditiesSortByStock = null;
    target.layoutCommoditiesRefresh = null;
    target.listCommodities = null;
    target.commoditiesSortWayImageViews = null;

    // Listeners are removed so the layouts no longer call into the fragment once its fields are
    // null.
    viewSortByTime.setOnClickListener(null);
    viewSortByTime = null;
    viewSortBySales.setOnClickListener(null);
    viewSortBySales = null;
    viewSortByStock.setOnClickListener(null);
    viewSortByStock = null;
  }
}
