/*
 * Connects ShowWebActivity's single LinearLayout field to the layout view and clears it on unbind.
 * unbind works only once per binding.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

/**
 * AgentWeb UI
 */
public class ShowWebActivity_ViewBinding implements Unbinder {
    private ShowWebActivity target;

    @UiThread
    public ShowWebActivity_ViewBinding(ShowWebActivity target, View source) {
        this.target = target;

        // Throws when the layout lacks this id or the view is not a LinearLayout.
        target.viewParent = Utils.findRequiredViewAsType(source, R.id.activity_broswer, "field \'viewParent\'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowWebActivity target = this.target;
        // A repeated unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewParent = null;
    }
}
