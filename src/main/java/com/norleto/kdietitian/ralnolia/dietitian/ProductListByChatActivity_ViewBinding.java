/*
 * Wires the activity's search box and product list to views found by id under the source view, and
 * clears those fields again on unbind.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.widget.ClearableEditText;

public class ProductListByChatActivity_ViewBinding implements Unbinder {
    private ProductListByChatActivity target;

    @UiThread
    public ProductListByChatActivity_ViewBinding(ProductListByChatActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name goes into that message.
        target.editText = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'editText'", ClearableEditText.class);
        target.product_list = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'product_list'", RecyclerView.class);
    }

    @CallSuper
    public void unbind() {
        ProductListByChatActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.editText = null;
            target.product_list = null;
        }
    }
}
