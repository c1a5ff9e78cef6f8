/*
 * Connects UserActionActivity's layout to its fields and click handlers, and undoes that
 * connection on unbind. The constructor looks up the two date TextViews and ten action views in
 * the source hierarchy. It stores each action view in its own field and attaches a
 * DebouncingOnClickListener that forwards to the matching handler on the target. unbind clears the
 * target reference, nulls the activity's view fields and detaches every listener so the activity
 * can be released; a second call throws.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class UserActionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private UserActionActivity target;

  /**
   * Each view field keeps one clickable view so that unbind can later remove its listener.
   */
  private View view2131296588;

  private View view2131296287;

  private View view2131296296;

  private View view2131296291;

  private View view2131296308;

  private View view2131296306;

  private View view2131296305;

  private View view2131296278;

  private View view2131296303;

  private View view2131296304;

  @UiThread
  public UserActionActivity_ViewBinding(final UserActionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception whose message includes the given description if
    // the id is absent or the view is not a TextView, so a layout that drops these ids fails here
    // at bind time.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.calendar_date, "field 'dateText'", TextView.class);
    target.yearAndMonthText = Utils.findRequiredViewAsType(source, R.id.calendar_year_month, "field 'yearAndMonthText'", TextView.class);
    // The local variable is reused for every lookup, so the field assignment on the next line is
    // what keeps each view.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    view2131296588 = view;
    // Debouncing ignores repeat clicks that arrive before the listener re-enables itself on a
    // later main-thread pass, so a double tap cannot start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_breakfast, "method 'onBreakfast'");
    view2131296287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBreakfast();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_lunch, "method 'onLunch'");
    view2131296296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLunch();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_dinner, "method 'onDinner'");
    view2131296291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDinner();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_weight, "method 'onWeight'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_sports, "method 'onSports'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSports();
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
    view = Utils.findRequiredView(source, R.id.action_add_friends, "method 'onAddFriends'");
    view2131296278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_post_moments, "method 'onMoments'");
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoments();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActionActivity target = this.target;
    // Reading target into a local and checking it makes a second unbind fail loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views from a layout that is being torn
    // down.
    target.dateText = null;
    target.yearAndMonthText = null;

    // Each anonymous listener captures target, so it is detached and its field nulled before the
    // activity can be collected.
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296287.setOnClickListener(null);
    view2131296287 = null;
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
    view2131296291.setOnClickListener(null);
    view2131296291 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296278.setOnClickListener(null);
    view2131296278 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
