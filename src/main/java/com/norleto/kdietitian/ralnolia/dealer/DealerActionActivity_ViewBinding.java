/*
 * Wires a DealerActionActivity to its layout: the constructor assigns the two calendar text views
 * and attaches click listeners that call onClose, onMoments, onAddFriends, onScanQRCode and
 * onSettings. Each clicked view is kept in a field so unbind() can detach its listener. unbind()
 * clears the activity's fields and its own, and throws on a second call.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DealerActionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null check in unbind() relies on this.
   */
  private DealerActionActivity target;

  private View view2131296588;

  private View view2131296303;

  private View view2131296278;

  private View view2131296304;

  private View view2131296305;

  /**
   * target is final because the anonymous listeners below call its methods.
   */
  @UiThread
  public DealerActionActivity_ViewBinding(final DealerActionActivity target, View source) {
    this.target = target;

    View view;
    target.dateText = Utils.findRequiredViewAsType(source, R.id.calendar_date, "field 'dateText'", TextView.class);
    target.yearAndMonthText = Utils.findRequiredViewAsType(source, R.id.calendar_year_month, "field 'yearAndMonthText'", TextView.class);
    // The local view is reused for each lookup, so its value is saved to a field before the next
    // lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    view2131296588 = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one's handling is
    // re-enabled, so a double tap runs onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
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
    view = Utils.findRequiredView(source, R.id.action_add_friends, "method 'onAddFriends'");
    view2131296278 = view;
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
    DealerActionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.yearAndMonthText = null;

    // Each listener is removed before its field is nulled, because afterwards nothing would reach
    // the view.
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296278.setOnClickListener(null);
    view2131296278 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
