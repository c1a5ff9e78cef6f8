/*
 * Connects AllDietitianCommentActivity to its layout: the constructor finds rv_comment inside the
 * given view and stores it in the activity's rvComment field, and unbind drops that reference
 * again.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class AllDietitianCommentActivity_ViewBinding implements Unbinder {
    private AllDietitianCommentActivity target;

    @UiThread
    public AllDietitianCommentActivity_ViewBinding(AllDietitianCommentActivity target, View source) {
        this.target = target;

        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllDietitianCommentActivity target = this.target;
        // A second call finds target already cleared and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvComment = null;
    }
}
