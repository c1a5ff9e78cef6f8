/*
 * Connects ReportActivity's four view fields to the matching views in the inflated layout, and
 * disconnects them again. The constructor performs all lookups at once, and unbind nulls the same
 * fields. It can be called only once per binding.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.norleto.kdietitian.R;

/**
 * 体检报告 UI
 */
public class ReportActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which uses it to find the fields to clear and sets it to null to mark the
     * binding as used.
     */
    private ReportActivity target;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.iv_avatar_content = Utils.findRequiredViewAsType(source, R.id.iv_avatar_content, "field 'iv_avatar_content'", ImageView.class);
        target.tv_list_item_chat_who = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_who, "field 'tv_list_item_chat_who'", TextView.class);
        target.tv_list_item_chat_who_text = Utils.findRequiredViewAsType(source, R.id.tv_list_item_chat_who_text, "field 'tv_list_item_chat_who_text'", TextView.class);
        target.imgLayout = Utils.findRequiredViewAsType(source, R.id.tv_list_layout_moment_pics, "field 'imgLayout'", NineGridImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind call finds target already null and throws, so the fields are never
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the layout's views.
        target.iv_avatar_content = null;
        target.tv_list_item_chat_who = null;
        target.tv_list_item_chat_who_text = null;
        target.imgLayout = null;
    }
}
