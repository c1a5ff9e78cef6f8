/*
 * Binds the login fragment's views from a root view and sends clicks on six of them to the
 * fragment's single onViewClicked handler, passing along the clicked view. The constructor fills
 * the fragment's fields and attaches a debounced listener to each clickable view. It keeps its own
 * references to those clickable views so that unbind can detach their listeners. Unbind clears
 * every bound field on the fragment, removes all six listeners, and can run only once.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.norleto.kdietitian.R;

public class LoginFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private LoginFragmentV2 target;

  /**
   * The clickable views are kept here, separately from the fragment's fields, so unbind can still
   * reach them after it has nulled those fields. The login-method view has no fragment field at
   * all and can only be reached through its reference here.
   */
  private View clearTextButtonView;

  private View forgetPasswordView;

  private View signUpView;

  private View loginView;

  private View queryPinView;

  private View loginMethodView;

  @UiThread
  public LoginFragmentV2_ViewBinding(final LoginFragmentV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, and the quoted description appears in that error message.
    target.telNoEditText = Utils.findRequiredViewAsType(source, R.id.tel_no, "field 'telNoEditText'", TextInputEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditText'", TextInputEditText.class);
    target.telNoEditTextQ = Utils.findRequiredViewAsType(source,R.id.tel_no_q, "field 'telNoEditTextQ'", TextInputEditText.class);
    target.tvVerificationCode = Utils.findRequiredViewAsType(source,R.id.tv_verification_code, "field 'tvVerificationCode'", TextInputEditText.class);
    // The view is looked up once and used for two things: it is cast into the fragment's typed
    // field, and it is kept uncast to hold the click listener.
    View view = Utils.findRequiredView(source, R.id.clear_text_button, "field 'clearTextButton' and method 'onViewClicked'");
    target.clearTextButton = Utils.castView(view, R.id.clear_text_button, "field 'clearTextButton'", ImageButton.class);
    clearTextButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself,
    // which stops a double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so that onViewClicked can tell which of the six
        // sources fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPasswordTextView' and method 'onViewClicked'");
    target.forgetPasswordTextView = Utils.castView(view, R.id.forget_password, "field 'forgetPasswordTextView'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUpTextView' and method 'onViewClicked'");
    target.signUpTextView = Utils.castView(view, R.id.sign_up, "field 'signUpTextView'", TextView.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login, "field 'loginButton'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRegisterHint = Utils.findRequiredViewAsType(source,R.id.tv_register_hint, "field 'tvRegisterHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.query_pin, "field 'queryPin' and method 'onViewClicked'");
    target.queryPin = Utils.castView(view, R.id.query_pin, "field 'queryPin'", TextView.class);
    queryPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tlTab = Utils.findRequiredViewAsType(source,R.id.tl_tab, "field 'tlTab'", CommonTabLayout.class);
    target.rlPswLogin = Utils.findRequiredViewAsType(source,R.id.rl_psw_login, "field 'rlPswLogin'", RelativeLayout.class);
    target.rlQLogin = Utils.findRequiredViewAsType(source,R.id.rl_q_login, "field 'rlQLogin'", RelativeLayout.class);
    // This view is bound only for its click, so it has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_login_method, "method 'onViewClicked'");
    loginMethodView = view;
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
    LoginFragmentV2 target = this.target;
    // A second unbind call fails loudly here instead of reaching the listener calls below on views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, fragment code must not read these fields, because each of them is now
    // null.
    target.telNoEditText = null;
    target.passwordEditText = null;
    target.telNoEditTextQ = null;
    target.tvVerificationCode= null;
    target.clearTextButton = null;
    target.forgetPasswordTextView = null;
    target.signUpTextView = null;
    target.loginButton = null;
    target.tvRegisterHint = null;
    target.queryPin = null;
    target.tlTab = null;
    target.rlPswLogin = null;
    target.rlQLogin = null;

    // Removing each listener drops the anonymous class, and with it the captured reference to the
    // fragment.
    clearTextButtonView.setOnClickListener(null);
    clearTextButtonView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    queryPinView.setOnClickListener(null);
    queryPinView = null;
    loginMethodView.setOnClickListener(null);
    loginMethodView = null;
  }
}
