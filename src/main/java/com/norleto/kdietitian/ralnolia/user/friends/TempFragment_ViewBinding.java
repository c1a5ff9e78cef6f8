/*
 * Binds TempFragment's titleText to the TextView with id text and clears it again on unbind.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class TempFragment_ViewBinding implements Unbinder {
  private TempFragment target;

  @UiThread
  public TempFragment_ViewBinding(TempFragment target, View source) {
    this.target = target;

    // ButterKnife throws an IllegalStateException here if the view is missing or is not a
    // TextView.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempFragment target = this.target;
    // A second unbind finds target already null and fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}
