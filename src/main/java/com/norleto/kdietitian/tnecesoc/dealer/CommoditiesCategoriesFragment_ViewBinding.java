/*
 * Butter Knife binding for CommoditiesCategoriesFragment: the constructor looks up
 * list_commodities_categories and layout_commodities_categories_refresh in the inflated view and
 * fails if either is missing or of another type, with the quoted strings only labelling the field
 * in that failure. unbind sets both fields to null.
 */
package com.norleto.kdietitian.tnecesoc.dealer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class CommoditiesCategoriesFragment_ViewBinding implements Unbinder {
    private CommoditiesCategoriesFragment target;

    @UiThread
    public CommoditiesCategoriesFragment_ViewBinding(CommoditiesCategoriesFragment target, View source) {
        this.target = target;

        target.listCategories = Utils.findRequiredViewAsType(source, R.id.list_commodities_categories, "field 'lcc'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_commodities_categories_refresh, "field 'lccr'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommoditiesCategoriesFragment target = this.target;
        if (target == null) {
            // Calling unbind twice throws; the fragment's onDestroyView calls it once for each
            // binding made in onCreateView.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listCategories = null;
        target.refreshLayout = null;
    }
}
