/*
 * Binds the activity's annotated view fields. The constructor finds each view by id under source
 * and assigns it to the matching package-private field of the activity. unbind clears them all
 * again. Binding must run before any of those fields are used, and unbind can succeed only once
 * per binding object.
 */
package com.norleto.kdietitian.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class AddReplyActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. A null here means the bindings were already cleared.
     */
    private AddReplyActivity target;

    @UiThread
    public AddReplyActivity_ViewBinding(AddReplyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is the wrong class. The
        // quoted field name appears in that error message.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarSubtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'mToolbarSubtitle'", TextView.class);
        target.mToolbarRightNonMenuButton2 = Utils.findRequiredViewAsType(source, R.id.toolbar_right_non_menu_button_2, "field 'mToolbarRightNonMenuButton2'", ImageView.class);
        target.mToolbarRightNonMenuButton1 = Utils.findRequiredViewAsType(source, R.id.toolbar_right_non_menu_button_1, "field 'mToolbarRightNonMenuButton1'", ImageView.class);
        target.mToolbarRightNonMenuButtonTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_right_non_menu_button_textview, "field 'mToolbarRightNonMenuButtonTextview'", TextView.class);
        target.mBaseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mBaseToolbar'", Toolbar.class);
        target.mBackArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'mBackArrow'", ImageButton.class);
        target.mCustomerAdd = Utils.findRequiredViewAsType(source, R.id.customer_add, "field 'mCustomerAdd'", EditText.class);
        target.mCustomerAddSaveButton = Utils.findRequiredViewAsType(source, R.id.customer_add_save_button, "field 'mCustomerAddSaveButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddReplyActivity target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so the cleared state is recorded even if a later
        // step fails.
        this.target = null;

        // Nulling each field drops the activity's references to the views, so nothing touches them
        // after unbind.
        target.mToolbarTitle = null;
        target.mToolbarSubtitle = null;
        target.mToolbarRightNonMenuButton2 = null;
        target.mToolbarRightNonMenuButton1 = null;
        target.mToolbarRightNonMenuButtonTextview = null;
        target.mBaseToolbar = null;
        target.mBackArrow = null;
        target.mCustomerAdd = null;
        target.mCustomerAddSaveButton = null;
    }
}
