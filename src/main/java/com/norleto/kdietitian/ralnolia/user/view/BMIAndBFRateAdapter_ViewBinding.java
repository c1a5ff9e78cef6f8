/*
 * Binds the adapter's annotated fields by looking up each id in the source view, and clears them
 * again on unbind. Every lookup is required, so a layout missing any of these ids makes
 * ButterKnife throw during construction. The error message includes the quoted field description.
 * The adapter's ButterKnife.bind call constructs this class, and the Unbinder it returns is this
 * object.
 */
package com.norleto.kdietitian.ralnolia.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class BMIAndBFRateAdapter_ViewBinding implements Unbinder {
  private BMIAndBFRateAdapter target;

  @UiThread
  public BMIAndBFRateAdapter_ViewBinding(BMIAndBFRateAdapter target, View source) {
    this.target = target;

    target.bmiValueText = Utils.findRequiredViewAsType(source, R.id.bmi_value, "field 'bmiValueText'", TextView.class);
    target.bfRateValueText = Utils.findRequiredViewAsType(source, R.id.bf_rate_value, "field 'bfRateValueText'", TextView.class);
    // Array order follows the ids 1 to 4, and that is what the level index in displayBMIAndBFRate
    // selects.
    target.bmiHints = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.bmi_hint_1, "field 'bmiHints'"),
        Utils.findRequiredView(source, R.id.bmi_hint_2, "field 'bmiHints'"),
        Utils.findRequiredView(source, R.id.bmi_hint_3, "field 'bmiHints'"),
        Utils.findRequiredView(source, R.id.bmi_hint_4, "field 'bmiHints'"));
    target.bfRateHints = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.bf_rate_hint_1, "field 'bfRateHints'"),
        Utils.findRequiredView(source, R.id.bf_rate_hint_2, "field 'bfRateHints'"),
        Utils.findRequiredView(source, R.id.bf_rate_hint_3, "field 'bfRateHints'"),
        Utils.findRequiredView(source, R.id.bf_rate_hint_4, "field 'bfRateHints'"));
    // Each interval view must also be a TextView, or the typed lookup fails.
    target.bfRateIntervalTexts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.bf_rate_interval_1, "field 'bfRateIntervalTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bf_rate_interval_2, "field 'bfRateIntervalTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bf_rate_interval_3, "field 'bfRateIntervalTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.bf_rate_interval_4, "field 'bfRateIntervalTexts'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BMIAndBFRateAdapter target = this.target;
    // target is cleared before the fields, so a second unbind hits this check and throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the adapter from keeping the views alive after unbind. Any display
    // call made afterwards would dereference null.
    target.bmiValueText = null;
    target.bfRateValueText = null;
    target.bmiHints = null;
    target.bfRateHints = null;
    target.bfRateIntervalTexts = null;
  }
}
