/*
 * Binds DietitianDashboardFragmentNew to its inflated view. The constructor looks up six views and
 * stores them in the fragment's fields, then wires twelve clickable views to the fragment's
 * handler methods. Every lookup is required, so a layout missing any of these ids fails at binding
 * rather than later. unbind reverses all of this and may be called only once: it clears the
 * fragment's fields, detaches the listeners and then lets DashboardFragment_ViewBinding clear its
 * own bindings.
 */
package com.norleto.kdietitian.emiyayang.dietitian;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.base.DashboardFragment_ViewBinding;

public class DietitianDashboardFragmentNew_ViewBinding extends DashboardFragment_ViewBinding {
  /**
   * Fragment whose fields are filled in. It is null after unbind, which is how a second unbind is
   * detected.
   */
  private DietitianDashboardFragmentNew target;

  /**
   * Each clickable view is kept only so unbind can remove its listener.
   */
  private View customerButtonView;
  private View orderButtonView;
  private View couponsView;
  private View collectButtonView;
  private View cartButtonView;
  private View addressButtonView;
  private View priceButtonView;
  private View settingButtonView;
  private View verificationInfoView;
  private View incomeInfoView;
  private View diagnosisButtonView;
  private View recipeButtonView;

  @UiThread
  public DietitianDashboardFragmentNew_ViewBinding(final DietitianDashboardFragmentNew target,
      View source) {
    // The superclass binds first, so its own bindings exist before this class adds the fragment's.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted name goes into that error message.
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.tvTodayService = Utils.findRequiredViewAsType(source, R.id.tv_today_service, "field 'tvTodayService'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.cardView_barChart = Utils.findRequiredViewAsType(source, R.id.cardView_barChart, "field 'cardView_barChart'", CardView.class);
    view = Utils.findRequiredView(source, R.id.customer_button, "method 'onCustomerClick'");
    customerButtonView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the first one has been
    // processed, so a quick double tap does not start two chat lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_button, "method 'onOrderClick'");
    orderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupons, "method 'couponsClick'");
    couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.couponsClick();
      }
    });
    // collect_button leads to the fragment's ollectClick, which opens MyTxActivity, while
    // ll_coupons above leads to couponsClick.
    view = Utils.findRequiredView(source, R.id.collect_button, "method 'ollectClick'");
    collectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ollectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_button, "method 'onShoppingCartClick'");
    cartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShoppingCartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_button, "method 'onAddress'");
    addressButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.price_button, "method 'onPriceClick'");
    priceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_button, "method 'OnSettingClick'");
    settingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_info, "method 'onViewVerification'");
    verificationInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.income_info, "method 'onViewIncome'");
    incomeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewIncome();
      }
    });
    view = Utils.findRequiredView(source, R.id.diagnosis_button, "method 'onDiagnosis'");
    diagnosisButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiagnosis();
      }
    });
    view = Utils.findRequiredView(source, R.id.recipe_button, "method 'onRecipe'");
    recipeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecipe();
      }
    });
  }

  @Override
  public void unbind() {
    DietitianDashboardFragmentNew target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the null check in loadDietitianTotal skip updates that arrive
    // after the view is gone.
    target.tvMy = null;
    target.tvCoupons = null;
    target.tvCollect = null;
    target.tvTodayService = null;
    target.barChart = null;
    target.cardView_barChart = null;

    // Removing each listener stops the views from calling into the fragment and drops their
    // reference to it.
    customerButtonView.setOnClickListener(null);
    customerButtonView = null;
    orderButtonView.setOnClickListener(null);
    orderButtonView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;
    cartButtonView.setOnClickListener(null);
    cartButtonView = null;
    addressButtonView.setOnClickListener(null);
    addressButtonView = null;
    priceButtonView.setOnClickListener(null);
    priceButtonView = null;
    settingButtonView.setOnClickListener(null);
    settingButtonView = null;
    verificationInfoView.setOnClickListener(null);
    verificationInfoView = null;
    incomeInfoView.setOnClickListener(null);
    incomeInfoView = null;
    diagnosisButtonView.setOnClickListener(null);
    diagnosisButtonView = null;
    recipeButtonView.setOnClickListener(null);
    recipeButtonView = null;

    // Parent bindings are cleared last, after this class's own.
    super.unbind();
  }
}
