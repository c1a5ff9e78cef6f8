/*
 * Binds the fragment's viewParent field to the activity_broswer LinearLayout in the inflated view,
 * and unbind clears it again. findRequiredViewAsType fails if that view is missing or of another
 * type. unbind may run only once; a second call throws IllegalStateException.
 */
package com.norleto.kdietitian.ralnolia.commerce;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class ShopWebFragment_ViewBinding implements Unbinder {
  private ShopWebFragment target;

  @UiThread
  public ShopWebFragment_ViewBinding(ShopWebFragment target, View source) {
    this.target = target;

    target.viewParent = Utils.findRequiredViewAsType(source, R.id.activity_broswer, "field 'viewParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewParent = null;
  }
}
