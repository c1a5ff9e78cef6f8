/*
 * Connects DietitianActionActivity's two date labels and seven action views. The constructor looks
 * up each view, keeps it in its own field and sets a click listener that calls the matching
 * activity method. unbind nulls the labels, removes every listener so the views stop referencing
 * the activity, and throws if called again.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DietitianActionActivity_ViewBinding implements Unbinder {
  private DietitianActionActivity target;

  /**
   * Each clickable view is kept only so unbind can detach its listener.
   */
  private View view2131296588;

  private View view2131296295;

  private View view2131296290;

  private View view2131296302;

  private View view2131296293;

  private View view2131296304;

  private View view2131296305;

  @UiThread
  public DietitianActionActivity_ViewBinding(final DietitianActionActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each lookup before it is stored in its own field.
    View view;
    target.dateText = Utils.findRequiredViewAsType(source, R.id.calendar_date, "field 'dateText'", TextView.class);
    target.yearAndMonthText = Utils.findRequiredViewAsType(source, R.id.calendar_year_month, "field 'yearAndMonthText'", TextView.class);
    // findRequiredView throws if the id is missing; the description names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    view2131296588 = view;
    // The debouncing listener drops clicks that arrive too close together, so a double tap does
    // not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // action_income maps to onSchedule, which opens the income screen despite the method's name.
    view = Utils.findRequiredView(source, R.id.action_income, "method 'onSchedule'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_diagnosis, "method 'onDiagnosis'");
    view2131296290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiagnosis();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_moments, "method 'onMoments'");
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoments();
      }
    });
    // action_friends maps to onAddFriends, which opens the search screen.
    view = Utils.findRequiredView(source, R.id.action_friends, "method 'onAddFriends'");
    view2131296293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_scan, "method 'onScanQRCode'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanQRCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_settings, "method 'onSettings'");
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DietitianActionActivity target = this.target;
    // The first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.yearAndMonthText = null;

    // Listeners are removed before each reference is dropped; otherwise a view could still call
    // into a destroyed activity.
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
    view2131296290.setOnClickListener(null);
    view2131296290 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296293.setOnClickListener(null);
    view2131296293 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
