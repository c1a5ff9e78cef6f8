/*
 * Wires ChangePasswordActivity to its layout. The constructor looks up the two password fields and
 * attaches a debounced click listener on the commit button that calls onCommitClicked. It also
 * copies the error strings and minimum length from the source view's resources into the activity's
 * fields. unbind reverses the view part by clearing the field references and the listener, and may
 * be called only once.
 */
package com.norleto.kdietitian.tnecesoc.user;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Kept only so unbind can remove the click listener; the button is not a field of the activity.
   */
  private View commitButtonView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is absent or the view has
    // another type, so layout mismatches surface at bind time.
    target.txtChangePasswordOldPassword = Utils.findRequiredViewAsType(source, R.id.txt_change_password_old_password, "field 'txtChangePasswordOldPassword'", TextInputEditText.class);
    target.txtChangePasswordNewPassword = Utils.findRequiredViewAsType(source, R.id.txt_change_password_new_password, "field 'txtChangePasswordNewPassword'", TextInputEditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_change_password_commit, "method 'onCommitClicked'");
    commitButtonView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.minPasswordLength = res.getInteger(R.integer.min_password_length);
    target.errMsgOnPasswordNoDifference = res.getString(R.string.err_msg_on_password_no_difference);
    target.errMsgOnNoNewPassword = res.getString(R.string.err_msg_on_no_new_password);
    target.errMsgOnShortPassword = res.getString(R.string.err_msg_on_short_password);
    target.errMsgOnWrongPassword = res.getString(R.string.err_msg_on_wrong_password);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resource values stay in the activity; only view references and the listener are released.
    target.txtChangePasswordOldPassword = null;
    target.txtChangePasswordNewPassword = null;

    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
  }
}
