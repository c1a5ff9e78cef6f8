/*
 * Binds ChangeTelActivity's layout. The constructor assigns the three text fields and the
 * query-code, clear-text and next-step views. It gives those three views debounced click listeners
 * that call the matching activity methods, and loads one error string from resources. unbind
 * clears every view field and listener and throws if called a second time.
 */
package com.norleto.kdietitian.tnecesoc.user;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class ChangeTelActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private ChangeTelActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can detach its listener.
   */
  private View queryPinView;

  private View clearTextView;

  private View nextStepView;

  @UiThread
  public ChangeTelActivity_ViewBinding(ChangeTelActivity target, View source) {
    this.target = target;

    target.telNo = Utils.findRequiredViewAsType(source, R.id.tel_no, "field 'telNo'", TextInputEditText.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", TextInputEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextInputEditText.class);
    // The query and clear buttons are looked up by raw numeric ids rather than R.id constants.
    // findRequiredView fails with the quoted description if no view has that id.
    View view = Utils.findRequiredView(source, 2131297493, "field 'queryPin' and method 'onQueryPinClicked'");
    // castView checks that the found view is a TextView before it is assigned.
    target.queryPin = Utils.castView(view, 2131297493, "field 'queryPin'", TextView.class);
    queryPinView = view;
    // The listener calls the activity through the captured constructor parameter, not this.target,
    // so it keeps working until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueryPinClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131296577, "field 'clearText' and method 'onClearTextClicked'");
    target.clearText = Utils.castView(view, 2131296577, "field 'clearText'", ImageButton.class);
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onNextStepClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStepClicked();
      }
    });
    // The string is read from the resources of the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.errMsgOnTelNotVerified = res.getString(R.string.err_msg_on_tel_not_verified);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeTelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telNo = null;
    target.pin = null;
    target.password = null;
    target.queryPin = null;
    target.clearText = null;
    target.nextStep = null;

    // Each stored view is still non-null here, because only unbind nulls them and unbind can
    // complete only once.
    queryPinView.setOnClickListener(null);
    queryPinView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
