/*
 * Sets three views of a DetailsActivity into its fields on construction and clears those fields on
 * unbind. Each view is looked up by id in the given source view, and ButterKnife throws if the
 * view is missing or is of the wrong type.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class DetailsActivity_ViewBinding implements Unbinder {
    private DetailsActivity target;

    @UiThread
    public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
        this.target = target;

        target.iv_avatar_content = Utils.findRequiredViewAsType(source, R.id.iv_avatar_content, "field 'iv_avatar_content'", ImageView.class);
        target.tv_list_item_chat_who = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_who, "field 'tv_list_item_chat_who'", TextView.class);
        target.tv_list_item_chat_who_text = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_who_text, "field 'tv_list_item_chat_who_text'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        DetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a second unbind call fails at the check above instead of
        // nulling the fields again.
        this.target = null;

        target.iv_avatar_content = null;
        target.tv_list_item_chat_who = null;
        target.tv_list_item_chat_who_text = null;

    }
}
