package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

/**
 * Binds the recycler view of MoreConsultationActivity and clears it on unbind.
 */
public class MoreConsultationActivity_ViewBinding implements Unbinder {
  private MoreConsultationActivity target;

  @UiThread
  public MoreConsultationActivity_ViewBinding(MoreConsultationActivity target, View source) {
    this.target = target;

    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'rvRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreConsultationActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the view outliving the activity through this binding.
    target.rvRecyclerView = null;
  }
}
