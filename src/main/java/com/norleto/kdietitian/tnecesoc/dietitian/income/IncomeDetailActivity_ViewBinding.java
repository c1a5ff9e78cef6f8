/*
 * Wires IncomeDetailActivity's RecyclerView field to the view with id list_income_details and
 * clears that field again on unbind.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
  private IncomeDetailActivity target;

  @UiThread
  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target, View source) {
    this.target = target;

    // The view is required, so binding fails at once if the layout has no such view or it is not a
    // RecyclerView.
    target.listIncomeDetails = Utils.findRequiredViewAsType(source, R.id.list_income_details, "field 'listIncomeDetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailActivity target = this.target;
    // Unbinding drops the target reference, so a second unbind throws instead of clearing the
    // field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listIncomeDetails = null;
  }
}
