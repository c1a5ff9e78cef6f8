/*
 * Connects MyTxActivity's list, refresh layout and back button fields to views found by id.
 * findRequiredViewAsType fails right away if a view is missing or has the wrong type. unbind sets
 * these fields back to null, which the activity's null checks on refreshLayout account for.
 */
package com.norleto.kdietitian.ralnolia.dietitian.myService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class MyTxActivity_ViewBinding implements Unbinder {
    private MyTxActivity target;

    @UiThread
    public MyTxActivity_ViewBinding(MyTxActivity target, View source) {
        this.target = target;

        target.rvConsultation = Utils.findRequiredViewAsType(source, R.id.rv_consultation, "field 'rvConsultation'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyTxActivity target = this.target;
        // Clearing the target first means a second unbind call throws rather than nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvConsultation = null;
        target.refreshLayout = null;
        target.backArrow = null;
    }
}
