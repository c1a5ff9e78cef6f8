/*
 * Binds CustomerServiceActivity's fragment container FrameLayout by id into customerServiceMain,
 * which the activity uses to post its delayed setup. unbind clears that field and throws if called
 * a second time, since it nulls its target first.
 */
package com.norleto.kdietitian.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  private CustomerServiceActivity target;

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a FrameLayout.
    target.customerServiceMain = Utils.findRequiredViewAsType(source, R.id.customer_service_container, "field 'customerServiceMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerServiceMain = null;
  }
}
