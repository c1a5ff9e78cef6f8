/*
 * Binds and clears the three view fields of MyConsultationFragment. The constructor finds each
 * field by id in the given root view and fails if a view is missing or has the wrong type, and
 * unbind sets the fields back to null. The fragment's null checks on refreshLayout depend on that
 * reset to skip callbacks that arrive after unbinding.
 */
package com.norleto.kdietitian.ralnolia.user.myConsultation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.norleto.kdietitian.R;

public class MyConsultationFragment_ViewBinding implements Unbinder {
  private MyConsultationFragment target;

  @UiThread
  public MyConsultationFragment_ViewBinding(MyConsultationFragment target, View source) {
    this.target = target;

    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", CommonTabLayout.class);
    target.rvConsultation = Utils.findRequiredViewAsType(source, R.id.rv_consultation, "field 'rvConsultation'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConsultationFragment target = this.target;
    // A second unbind throws, because the target reference is dropped after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTab = null;
    target.rvConsultation = null;
    target.refreshLayout = null;
  }
}
