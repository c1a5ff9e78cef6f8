/*
 * Connects BroswerActivity to its layout: the constructor finds activity_broswer in the given view
 * as a LinearLayout and stores it in viewParent, and unbind clears it.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class BroswerActivity_ViewBinding implements Unbinder {
    private BroswerActivity target;

    @UiThread
    public BroswerActivity_ViewBinding(BroswerActivity target, View source) {
        this.target = target;

        target.viewParent = Utils.findRequiredViewAsType(source, R.id.activity_broswer, "field 'viewParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BroswerActivity target = this.target;
        // Throws on a repeated unbind because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewParent = null;
    }
}
