/*
 * Binds the password-reset activity's four input and text fields, and gives four views debounced
 * click listeners that call the matching activity handlers. The clickable views are stored here so
 * unbind can detach their listeners. Unbind also clears the activity's fields and may run only
 * once.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View queryPinView;

  private View clearPinView;

  private View clearPasswordView;

  private View finishView;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    target.telText = Utils.findRequiredViewAsType(source, R.id.tel_no, "field 'telText'", TextInputEditText.class);
    target.pinText = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pinText'", TextInputEditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordText'", TextInputEditText.class);
    // query_pin is both a bound field and a click source, so it is looked up once and used for
    // both.
    View view = Utils.findRequiredView(source, R.id.query_pin, "field 'queryPin' and method 'onQueryPIN'");
    target.queryPin = Utils.castView(view, R.id.query_pin, "field 'queryPin'", TextView.class);
    queryPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueryPIN();
      }
    });
    // clear_code, clear_password and finish are bound only for clicks and have no activity field,
    // so the references kept here are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.clear_code, "method 'onClearPin'");
    clearPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearPin();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_password, "method 'onClearPassword'");
    clearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onReset'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second call throws here, before any of the already-null views below are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telText = null;
    target.pinText = null;
    target.passwordText = null;
    target.queryPin = null;

    // Detaching each listener drops the anonymous class, and with it the captured reference to the
    // activity.
    queryPinView.setOnClickListener(null);
    queryPinView = null;
    clearPinView.setOnClickListener(null);
    clearPinView = null;
    clearPasswordView.setOnClickListener(null);
    clearPasswordView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
