/*
 * Binds CommodityActivity's views for ButterKnife: the constructor finds each bound view in the
 * source view, writes it into the activity's fields and attaches click listeners that call the
 * activity's @OnClick handlers. unbind undoes this exactly once, nulling the fields and detaching
 * the listeners; a second call throws. The view fields exist only so unbind can reach the clicked
 * views again.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CommodityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that the binding has been released.
   */
  private CommodityActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the next three fields do
   * the same for the other clickable views.
   */
  private View view2131296616;

  private View view2131296648;

  private View view2131296627;

  private View view2131296629;

  @UiThread
  public CommodityActivity_ViewBinding(final CommodityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these views fails at bind time rather than on first use.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.commodityDetailImageList = Utils.findRequiredViewAsType(source, R.id.commodity_detail_image_list, "field 'commodityDetailImageList'", RecyclerView.class);
    target.commodityName = Utils.findRequiredViewAsType(source, R.id.commodity_name, "field 'commodityName'", TextView.class);
    target.commodityPrice = Utils.findRequiredViewAsType(source, R.id.commodity_price, "field 'commodityPrice'", TextView.class);
    target.commodityStock = Utils.findRequiredViewAsType(source, R.id.commodity_stock, "field 'commodityStock'", TextView.class);
    target.commodityDesc = Utils.findRequiredViewAsType(source, R.id.commodity_description, "field 'commodityDesc'", TextView.class);
    target.commodityCollect = Utils.findRequiredViewAsType(source, R.id.commodity_collect, "field 'commodityCollect'", ImageView.class);
    target.commodityViewPager = Utils.findRequiredViewAsType(source, R.id.commodity_view_pager, "field 'commodityViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowClicked'");
    view2131296616 = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.commodity_share, "method 'onShare'");
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, 2131296627, "method 'onLikeCommodity'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeCommodity();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_seller, "method 'onContactSeller'");
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactSeller();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityActivity target = this.target;
    // Because target is already null after the first call, a repeated unbind throws instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    target.nestedScrollView = null;
    target.commodityDetailImageList = null;
    target.commodityName = null;
    target.commodityPrice = null;
    target.commodityStock = null;
    target.commodityDesc = null;
    target.commodityCollect = null;
    target.commodityViewPager = null;

    // Removing the listeners stops the views from holding handlers that call into the released
    // activity.
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
  }
}
