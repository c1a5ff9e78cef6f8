/*
 * Binds a BaseQuickAdapter to a RecyclerView and gives that view a LinearLayoutManager, which is
 * vertical by default, built from the view's own context.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class RecyclerViewUtil {

    public static <T extends BaseQuickAdapter> void installAsLinear(RecyclerView mCatalogView, T adapter) {
        Context context = mCatalogView.getContext();
        adapter.bindToRecyclerView(mCatalogView);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        mCatalogView.setLayoutManager(llm);
    }

}
