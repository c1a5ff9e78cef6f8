/*
 * Binds the overlay root layout of a LayoutMask from a source view and releases it on unbind;
 * unbinding twice throws IllegalStateException.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public final class LayoutMask_ViewBinding implements Unbinder {
  private LayoutMask target;

  @UiThread
  public LayoutMask_ViewBinding(LayoutMask target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RelativeLayout.
    target.layoutMask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layoutMask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LayoutMask target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMask = null;
  }
}
