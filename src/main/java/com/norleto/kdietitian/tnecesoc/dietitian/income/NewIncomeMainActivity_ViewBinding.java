/*
 * Connects NewIncomeMainActivity's annotated fields and click handlers to the views inside a given
 * root view, and undoes this on unbind. The constructor fills each field by id and sets two click
 * listeners that call the activity's handler methods. unbind sets those fields to null and removes
 * the listeners, and it can run only once.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.norleto.kdietitian.R;

public class NewIncomeMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind sets it to null. A second unbind then throws
   * IllegalStateException.
   */
  private NewIncomeMainActivity target;

  /**
   * The two clicked views are kept only so that unbind can remove their listeners.
   */
  private View incomeButtonView;

  private View calendarView;

  @UiThread
  public NewIncomeMainActivity_ViewBinding(final NewIncomeMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.totalIncomeText = Utils.findRequiredViewAsType(source, R.id.total_income_money_text, "field 'totalIncomeText'", TextView.class);
    target.barChart_text = Utils.findRequiredViewAsType(source, R.id.barChart_text, "field 'barChart_text'", TextView.class);
    target.layoutText2 = Utils.findRequiredViewAsType(source, R.id.layout_text2, "field 'layoutText2'", TextView.class);
    target.totalIncomeMoneyTextTotal = Utils.findRequiredViewAsType(source, R.id.total_income_money_text_total, "field 'totalIncomeMoneyTextTotal'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.mSpinner1 = Utils.findRequiredViewAsType(source, R.id.mSpinner1, "field 'mSpinner1'", Spinner.class);
    target.layoutTextSpinner = Utils.findRequiredViewAsType(source, R.id.layout_text_Spinner, "field 'layoutTextSpinner'", TextView.class);
    target.rvIncomeRe = Utils.findRequiredViewAsType(source, R.id.rv_income_re, "field 'rvIncomeRe'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.income_button, "method 'onLayoutIncomeDetailClicked'");
    incomeButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it forwards a click to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutIncomeDetailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_calendar, "method 'onLayoutCalendarClicked'");
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutCalendarClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewIncomeMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is set to null before the views are cleared, so a repeat call fails the check
    // above.
    this.target = null;

    target.totalIncomeText = null;
    target.barChart_text = null;
    target.layoutText2 = null;
    target.totalIncomeMoneyTextTotal = null;
    target.barChart = null;
    target.mSpinner1 = null;
    target.layoutTextSpinner = null;
    target.rvIncomeRe = null;

    // Removing the listeners drops their references to the activity along with the view
    // references.
    incomeButtonView.setOnClickListener(null);
    incomeButtonView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
  }
}
