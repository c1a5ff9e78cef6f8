/*
 * Binds the fragment's year, month and day pickers and two text colours from its inflated view;
 * unbind clears the picker references and refuses a second call.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.ralnolia.R;
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;

public class InitGenderBirthdayFragment_ViewBinding implements Unbinder {
  private InitGenderBirthdayFragment target;

  @UiThread
  public InitGenderBirthdayFragment_ViewBinding(InitGenderBirthdayFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a WbNumberPickerView,
    // so a layout mismatch fails at bind time.
    target.yearPicker = Utils.findRequiredViewAsType(source, R.id.profile_year_picker, "field 'yearPicker'", WbNumberPickerView.class);
    target.monthPicker = Utils.findRequiredViewAsType(source, R.id.profile_month_picker, "field 'monthPicker'", WbNumberPickerView.class);
    target.dayPicker = Utils.findRequiredViewAsType(source, R.id.profile_day_picker, "field 'dayPicker'", WbNumberPickerView.class);
    Context context = source.getContext();
    // Colours resolve once through the view's context; unbind leaves them, being plain ints.
    target.colorSelected = ContextCompat.getColor(context, R.color.defaultText);
    target.colorNotSelected = ContextCompat.getColor(context, R.color.colorSubtitle);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitGenderBirthdayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind reach the exception above.
    this.target = null;

    target.yearPicker = null;
    target.monthPicker = null;
    target.dayPicker = null;
  }
}
