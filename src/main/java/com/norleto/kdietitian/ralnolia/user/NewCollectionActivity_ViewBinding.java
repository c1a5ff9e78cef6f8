/*
 * Wires a NewCollectionActivity to its tab layout and collection list: the constructor looks both
 * views up by id under source and stores them in the activity, and unbind nulls them again,
 * throwing if it is called a second time.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.norleto.kdietitian.R;

public class NewCollectionActivity_ViewBinding implements Unbinder {
    private NewCollectionActivity target;

    @UiThread
    public NewCollectionActivity_ViewBinding(NewCollectionActivity target, View source) {
        this.target = target;

        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", CommonTabLayout.class);
        target.rvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'rvCollection'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewCollectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views so they can be released
        // along with it.
        target.tlTab = null;
        target.rvCollection = null;
    }
}
