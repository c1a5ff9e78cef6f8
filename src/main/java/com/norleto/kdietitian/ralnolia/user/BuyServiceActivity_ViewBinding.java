/*
 * Connects the Butter Knife fields of BuyServiceActivity to views under the given root, and sends
 * clicks on the coupon row, both payment rows and the pay button to its onViewClicked. Every
 * listener is a DebouncingOnClickListener. The four clickable views are kept in fields so that
 * unbind can detach their listeners after clearing all the activity's bound fields.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class BuyServiceActivity_ViewBinding implements Unbinder {
  private BuyServiceActivity target;

  private View llCouponsView;

  private View rlPayByAliView;

  private View rlPayByWxView;

  private View btPayView;

  /**
   * Every lookup is required: the Utils helpers fail when an id is missing or has the wrong type,
   * and the quoted description names the field or method in that error. The pay button has no
   * field in the activity, so only its view is stored here.
   */
  @UiThread
  public BuyServiceActivity_ViewBinding(final BuyServiceActivity target, View source) {
    this.target = target;

    View view;
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
    target.tvDietitianName = Utils.findRequiredViewAsType(source, R.id.tv_dietitian_name, "field 'tvDietitianName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    // The view is looked up once and then cast, so the activity field and the click listener share
    // the same View instance.
    view = Utils.findRequiredView(source, R.id.ll_coupons, "field 'llCoupons' and method 'onViewClicked'");
    target.llCoupons = Utils.castView(view, R.id.ll_coupons, "field 'llCoupons'", LinearLayout.class);
    llCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRealPrice = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvRealPrice'", TextView.class);
    target.payByAli = Utils.findRequiredViewAsType(source, R.id.pay_by_ali, "field 'payByAli'", AppCompatRadioButton.class);
    view = Utils.findRequiredView(source, R.id.rl_pay_by_ali, "field 'rlPayByAli' and method 'onViewClicked'");
    target.rlPayByAli = Utils.castView(view, R.id.rl_pay_by_ali, "field 'rlPayByAli'", RelativeLayout.class);
    rlPayByAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payByWx = Utils.findRequiredViewAsType(source, R.id.pay_by_wx, "field 'payByWx'", AppCompatRadioButton.class);
    view = Utils.findRequiredView(source, R.id.rl_pay_by_wx, "field 'rlPayByWx' and method 'onViewClicked'");
    target.rlPayByWx = Utils.castView(view, R.id.rl_pay_by_wx, "field 'rlPayByWx'", RelativeLayout.class);
    rlPayByWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolsBarRightButton = Utils.findRequiredViewAsType(source, R.id.toolbar_right_non_menu_button_textview, "field 'mToolsBarRightButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_pay, "method 'onViewClicked'");
    btPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * May run only once; a second call throws because target is already null. After the activity's
   * fields are cleared, the four stored views lose their listeners, so they no longer hold on to
   * the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    BuyServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvServiceName = null;
    target.tvDietitianName = null;
    target.tvPrice = null;
    target.tvCoupons = null;
    target.llCoupons = null;
    target.tvRealPrice = null;
    target.payByAli = null;
    target.rlPayByAli = null;
    target.payByWx = null;
    target.rlPayByWx = null;
    target.mToolsBarRightButton = null;

    llCouponsView.setOnClickListener(null);
    llCouponsView = null;
    rlPayByAliView.setOnClickListener(null);
    rlPayByAliView = null;
    rlPayByWxView.setOnClickListener(null);
    rlPayByWxView = null;
    btPayView.setOnClickListener(null);
    btPayView = null;
  }
}
