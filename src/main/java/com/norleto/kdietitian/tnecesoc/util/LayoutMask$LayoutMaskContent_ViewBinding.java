/*
 * Looks up the three mask content views in a source view, assigns them to a LayoutMaskContent and
 * clears them again on unbind.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public final class LayoutMask$LayoutMaskContent_ViewBinding implements Unbinder {
  private LayoutMask.LayoutMaskContent target;

  @UiThread
  public LayoutMask$LayoutMaskContent_ViewBinding(LayoutMask.LayoutMaskContent target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView; LayoutMask.install
    // turns such failures into IllegalStateException.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_mask_left, "field 'btnLeft'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_mask_right, "field 'btnRight'", TextView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_mask_center, "field 'tvCenter'", TextView.class);
  }

  @Override
  public void unbind() {
    LayoutMask.LayoutMaskContent target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.btnRight = null;
    target.tvCenter = null;
  }
}
