/*
 * Connects a CustomerMineFragment to its inflated layout. The constructor looks up each required
 * view by resource id and stores it, cast to its widget type, in the fragment's fields. It also
 * wires the quit button so that a click calls the fragment's onLogOutClick. unbind reverses this
 * by clearing the fragment's fields and the click listener. It can succeed only once per instance,
 * because it nulls its own target first and throws if called again.
 */
package com.norleto.kdietitian.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CustomerMineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is null after unbind, which is how a second unbind is
   * detected.
   */
  private CustomerMineFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the quit button.
   */
  private View customerQuitView;

  @UiThread
  public CustomerMineFragment_ViewBinding(final CustomerMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from source or
    // the view has another type, so every one of these views must exist in the layout with the
    // listed class.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mCustomerNickName = Utils.findRequiredViewAsType(source, R.id.customer_nickname, "field 'mCustomerNickName'", TextView.class);
    target.mToolbarRightNonMenuButton2 = Utils.findRequiredViewAsType(source, R.id.toolbar_right_non_menu_button_2, "field 'mToolbarRightNonMenuButton2'", ImageView.class);
    target.mToolbarRightNonMenuButton1 = Utils.findRequiredViewAsType(source, R.id.toolbar_right_non_menu_button_1, "field 'mToolbarRightNonMenuButton1'", ImageView.class);
    target.mCustomerHead = Utils.findRequiredViewAsType(source, R.id.customer_head, "field 'mCustomerHead'", ImageView.class);
    target.mCustomerChoose1 = Utils.findRequiredViewAsType(source, R.id.customer_choose1, "field 'mCustomerChoose1'", ImageView.class);
    target.mCustomerChoose1_text = Utils.findRequiredViewAsType(source, R.id.customer_choose1_text, "field 'mCustomerChoose1_text'", TextView.class);
    target.mCustomerChoose2 = Utils.findRequiredViewAsType(source, R.id.customer_choose2, "field 'mCustomerChoose2'", ImageView.class);
    target.mCustomerChoose2_text = Utils.findRequiredViewAsType(source, R.id.customer_choose2_text, "field 'mCustomerChoose2_text'", TextView.class);
    target.mCustomerOne = Utils.findRequiredViewAsType(source, R.id.customer_choose_relative_one, "field 'mCustomerOne'", RelativeLayout.class);
    target.mCustomerInfo = Utils.findRequiredViewAsType(source, R.id.customer_info, "field 'mCustomerInfo'", RelativeLayout.class);
    target.mCustomerTwo = Utils.findRequiredViewAsType(source, R.id.customer_choose_relative_two, "field 'mCustomerTwo'", RelativeLayout.class);
    target.mFragmentUserHome = Utils.findRequiredViewAsType(source, R.id.fragment_user_home, "field 'mFragmentUserHome'", LinearLayout.class);
    // The quit view is found once and serves both as the button field and as the click target; the
    // description string names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.customerQuit, "field 'customerButton' and method 'onLogOutClick'");
    target.customerButton = Utils.castView(view, R.id.customerQuit, "field 'customerButton'", Button.class);
    customerQuitView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so rapid taps call onLogOutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerMineFragment target = this.target;
    // Because target is nulled before the fields are cleared, a repeated unbind stops at this
    // check instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mCustomerNickName = null;
    target.mToolbarRightNonMenuButton2 = null;
    target.mToolbarRightNonMenuButton1 = null;
    target.mCustomerHead = null;
    target.mCustomerChoose1 = null;
    target.mCustomerChoose1_text = null;
    target.mCustomerChoose2 = null;
    target.mCustomerChoose2_text = null;
    target.mCustomerOne = null;
    target.mCustomerInfo = null;
    target.mCustomerTwo = null;
    target.mFragmentUserHome = null;
    target.customerButton = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the released
    // view no longer holds it.
    customerQuitView.setOnClickListener(null);
    customerQuitView = null;
  }
}
