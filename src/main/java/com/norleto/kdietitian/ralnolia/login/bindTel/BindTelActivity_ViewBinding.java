/*
 * Binds a BindTelActivity to its layout. Each annotated field is looked up in the source view and
 * cast, and the query_pin and next_step views get debounced click listeners that both call
 * onViewClicked. The clicked views are also kept in their own fields, so unbind can detach the
 * listeners after clearing the activity's fields.
 */
package com.norleto.kdietitian.ralnolia.login.bindTel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class BindTelActivity_ViewBinding implements Unbinder {
  private BindTelActivity target;

  /**
   * Kept apart from target.queryPin because unbind nulls that field first but still needs the view
   * to remove its listener.
   */
  private View queryPinView;

  private View nextStepView;

  @UiThread
  public BindTelActivity_ViewBinding(BindTelActivity target, View source) {
    this.target = target;

    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", TextInputEditText.class);
    target.telLayout = Utils.findRequiredViewAsType(source, R.id.tel_layout, "field 'telLayout'", TextInputLayout.class);
    target.tvVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_verification_code, "field 'tvVerificationCode'", TextInputEditText.class);
    // The view is fetched untyped first so it can serve as both the field, once castView confirms
    // it is a TextView, and the click source. A missing id or a wrong type throws here.
    View view = Utils.findRequiredView(source, R.id.query_pin, "field 'queryPin' and method 'onViewClicked'");
    target.queryPin = Utils.castView(view, R.id.query_pin, "field 'queryPin'", TextView.class);
    queryPinView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives right after a handled
    // one, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBindTel = Utils.findRequiredViewAsType(source, R.id.rl_bind_tel, "field 'rlBindTel'", RelativeLayout.class);
    target.tvBindTel = Utils.findRequiredViewAsType(source, R.id.tv_bind_tel, "field 'tvBindTel'", TextView.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    target.etPsw1 = Utils.findRequiredViewAsType(source, R.id.et_psw1, "field 'etPsw1'", EditText.class);
    target.llSetPsw = Utils.findRequiredViewAsType(source, R.id.ll_set_psw, "field 'llSetPsw'", LinearLayout.class);
    // The view variable is reused for next_step. Both listeners pass on the clicked view, and
    // onViewClicked tells the two apart by id.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTelActivity target = this.target;
    // A second unbind throws rather than working on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTel = null;
    target.telLayout = null;
    target.tvVerificationCode = null;
    target.queryPin = null;
    target.rlBindTel = null;
    target.tvBindTel = null;
    target.etPsw = null;
    target.etPsw1 = null;
    target.llSetPsw = null;
    target.nextStep = null;

    // Removing the listeners stops later clicks from calling into the activity after unbind. The
    // view fields are then nulled so this binding holds no views.
    queryPinView.setOnClickListener(null);
    queryPinView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
