/*
 * Connects an IncomeMainActivity to its layout. The constructor looks up six required views by id
 * and stores them in the activity's fields. It then finds three clickable views and routes their
 * clicks to activity handlers through debouncing listeners. Those three views are kept in this
 * object's fields so that unbind can detach their listeners later. unbind clears the target first,
 * so only one call succeeds and any later call throws; it then nulls the activity fields and
 * removes the listeners.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class IncomeMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private IncomeMainActivity target;

  private View view2131297150;

  private View view2131297179;

  private View view2131298024;

  @UiThread
  public IncomeMainActivity_ViewBinding(final IncomeMainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or if the view is not of the given
    // class, and the quoted string names the member in that error.
    target.tvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'tvIncomeTotal'", TextView.class);
    target.tvIncomeMonthly = Utils.findRequiredViewAsType(source, R.id.tv_income_monthly, "field 'tvIncomeMonthly'", TextView.class);
    target.tvOrderMonthly = Utils.findRequiredViewAsType(source, R.id.tv_order_monthly, "field 'tvOrderMonthly'", TextView.class);
    target.tvIncomeUnsettled = Utils.findRequiredViewAsType(source, R.id.tv_income_unsettled, "field 'tvIncomeUnsettled'", TextView.class);
    target.alipayBindStatus = Utils.findRequiredViewAsType(source, R.id.ali_pay_bind, "field 'alipayBindStatus'", TextView.class);
    target.layoutIncomeUnsettled = Utils.findRequiredViewAsType(source, R.id.layout_income_unsettled, "field 'layoutIncomeUnsettled'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_income_detail, "method 'onLayoutIncomeDetailClicked'");
    view2131297150 = view;
    // A DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // handled, so rapid taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutIncomeDetailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_by_alipay, "method 'onLayoutPayByAlipayClicked'");
    view2131297179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutPayByAlipayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_withdraw_history, "method 'onViewWithdrawHistory'");
    view2131298024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewWithdrawHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeMainActivity target = this.target;
    // Checking and clearing the target before anything else makes a repeated unbind fail at once
    // instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIncomeTotal = null;
    target.tvIncomeMonthly = null;
    target.tvOrderMonthly = null;
    target.tvIncomeUnsettled = null;
    target.alipayBindStatus = null;
    target.layoutIncomeUnsettled = null;

    // Removing each listener drops the reference to the activity that the anonymous listener class
    // holds, so the views no longer keep the activity reachable.
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
    view2131297179.setOnClickListener(null);
    view2131297179 = null;
    view2131298024.setOnClickListener(null);
    view2131298024 = null;
  }
}
