/*
 * Connects AllRecommendDietitianActivity to its layout: the constructor finds rv_dietitian in the
 * given view and assigns it to the activity's rvDietitian field, and unbind clears that field.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class AllRecommendDietitianActivity_ViewBinding implements Unbinder {
    private AllRecommendDietitianActivity target;

    @UiThread
    public AllRecommendDietitianActivity_ViewBinding(AllRecommendDietitianActivity target, View source) {
        this.target = target;

        target.rvDietitian = Utils.findRequiredViewAsType(source, R.id.rv_dietitian, "field 'rvDietitian'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllRecommendDietitianActivity target = this.target;
        // target is set to null on the first unbind, so any later call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDietitian = null;
    }
}
