/*
 * Wires the consult-price screen's views to the fields of a ConsultPriceActivity and later undoes
 * that wiring. The constructor looks up each required view in the given root, checks its type and
 * stores it on the target. It also puts a debounced click listener on the submit button that calls
 * onChangePrice, and reads one string resource into the target. unbind clears every field and the
 * listener, and may run only once per binding.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class ConsultPriceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private ConsultPriceActivity target;

  /**
   * The submit button, kept here only so unbind can detach its click listener.
   */
  private View view2131297737;

  @UiThread
  public ConsultPriceActivity_ViewBinding(final ConsultPriceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception quoting the description string when the view is
    // missing or has the wrong type, so a layout lacking any of these ids cannot be bound.
    target.consultPriceTypeDescText = Utils.findRequiredViewAsType(source, R.id.consult_price_type_desc, "field 'consultPriceTypeDescText'", TextView.class);
    target.consultPriceTypeUnit0Text = Utils.findRequiredViewAsType(source, R.id.consult_price_type_unit_0, "field 'consultPriceTypeUnit0Text'", TextView.class);
    target.consultPriceSectionHint = Utils.findRequiredViewAsType(source, R.id.price_section_hint, "field 'consultPriceSectionHint'", TextView.class);
    target.consultPriceTypeUnitText = Utils.findRequiredViewAsType(source, R.id.consult_price_type_unit, "field 'consultPriceTypeUnitText'", TextView.class);
    target.currentConsultPriceText = Utils.findRequiredViewAsType(source, R.id.current_consult_price, "field 'currentConsultPriceText'", TextView.class);
    // These two are stored as plain View with no cast, so any view type with these ids is
    // accepted.
    target.customConsultWeekInputView = Utils.findRequiredView(source, R.id.consult_price_custom_week_input_layout, "field 'customConsultWeekInputView'");
    target.customConsultEssayView = Utils.findRequiredView(source, R.id.custom_consult_essay_layout, "field 'customConsultEssayView'");
    target.customConsultEssay = Utils.findRequiredViewAsType(source, R.id.custom_consult_essay, "field 'customConsultEssay'", EditText.class);
    target.weekInput = Utils.findRequiredViewAsType(source, R.id.custom_consult_week_input, "field 'weekInput'", EditText.class);
    target.customConsultEssayLengthRemaining = Utils.findRequiredViewAsType(source, R.id.custom_consult_essay_length_remaining, "field 'customConsultEssayLengthRemaining'", TextView.class);
    target.remainingChangeCountText = Utils.findRequiredViewAsType(source, R.id.consult_price_remaining_change_count, "field 'remainingChangeCountText'", TextView.class);
    target.historyConsultPriceList = Utils.findRequiredViewAsType(source, R.id.history_consult_price_list, "field 'historyConsultPriceList'", RecyclerView.class);
    target.priceInput = Utils.findRequiredViewAsType(source, R.id.consult_price_input, "field 'priceInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_consult_price_change, "method 'onChangePrice'");
    view2131297737 = view;
    // The debouncing listener ignores repeated clicks until a reset it posts to the view runs, so
    // a quick double tap calls onChangePrice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePrice();
      }
    });

    Context context = source.getContext();
    // The format string is read once, at bind time, from the source view's context. A later change
    // to the resource needs a rebind to take effect.
    target.historyConsultPriceDateFormat = context.getResources().getString(2131690083);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultPriceActivity target = this.target;
    // Guards against a second unbind: after the first call, target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consultPriceTypeDescText = null;
    target.consultPriceTypeUnit0Text = null;
    target.consultPriceSectionHint = null;
    target.consultPriceTypeUnitText = null;
    target.currentConsultPriceText = null;
    target.customConsultWeekInputView = null;
    target.customConsultEssayView = null;
    target.customConsultEssay = null;
    target.weekInput = null;
    target.customConsultEssayLengthRemaining = null;
    target.remainingChangeCountText = null;
    target.historyConsultPriceList = null;
    target.priceInput = null;

    // Detaching the listener drops the anonymous class's hold on the old target, so the activity
    // is no longer reachable from the button after unbind.
    view2131297737.setOnClickListener(null);
    view2131297737 = null;
  }
}
