/*
 * Butter Knife binding for CategoryActivity: the constructor fills listCommodities from the given
 * view and fails if list_commodities is missing or is not a RecyclerView, and unbind clears both
 * the target reference and that field.
 */
package com.norleto.kdietitian.tnecesoc.dealer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CategoryActivity_ViewBinding implements Unbinder {
    private CategoryActivity target;

    @UiThread
    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        this.target = target;

        target.listCommodities = Utils.findRequiredViewAsType(source, R.id.list_commodities, "field 'lc'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listCommodities = null;
    }
}
