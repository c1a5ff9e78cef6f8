/*
 * Binds the six views of QuickReplyActivity by id and releases them again. The constructor looks
 * up each id in source, checks the view's type and writes it into the activity's field. unbind
 * clears those fields so the activity no longer holds its views.
 */
package com.norleto.kdietitian.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class QuickReplyActivity_ViewBinding implements Unbinder {
    private QuickReplyActivity target;

    @UiThread
    public QuickReplyActivity_ViewBinding(QuickReplyActivity target, View source) {
        this.target = target;

        // The quoted field name goes into the exception raised when the view is missing or has the
        // wrong type.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarRightNonMenuButtonTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_right_non_menu_button_textview, "field 'mToolbarRightNonMenuButtonTextview'", TextView.class);
        target.mBaseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mBaseToolbar'", Toolbar.class);
        target.mRvReplyCom = Utils.findRequiredViewAsType(source, R.id.rv_reply_com, "field 'mRvReplyCom'", RecyclerView.class);
        target.mRvReplyMy = Utils.findRequiredViewAsType(source, R.id.rv_reply_my, "field 'mRvReplyMy'", RecyclerView.class);
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickReplyActivity target = this.target;
        // Because target is cleared before the fields are, a second unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarTitle = null;
        target.mToolbarRightNonMenuButtonTextview = null;
        target.mBaseToolbar = null;
        target.mRvReplyCom = null;
        target.mRvReplyMy = null;
        target.backArrow = null;
    }
}
