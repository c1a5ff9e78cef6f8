/*
 * Connects MyServiceFragment's three annotated fields to views found by id in the inflated layout.
 * findRequiredViewAsType fails at construction if a view is missing or has the wrong type. unbind
 * clears the fields again, which is why the fragment checks refreshLayout for null before using
 * it.
 */
package com.norleto.kdietitian.ralnolia.dietitian.myService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.norleto.kdietitian.R;

public class MyServiceFragment_ViewBinding implements Unbinder {
    private MyServiceFragment target;

    @UiThread
    public MyServiceFragment_ViewBinding(MyServiceFragment target, View source) {
        this.target = target;

        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", CommonTabLayout.class);
        target.rvConsultation = Utils.findRequiredViewAsType(source, R.id.rv_consultation, "field 'rvConsultation'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyServiceFragment target = this.target;
        // The target is dropped before the fields are nulled, so a second unbind throws instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTab = null;
        target.rvConsultation = null;
        target.refreshLayout = null;
    }
}
