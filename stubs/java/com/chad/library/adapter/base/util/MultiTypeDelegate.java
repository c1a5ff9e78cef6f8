/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base.util.MultiTypeDelegate):
 * maps each item to a view type (getItemType) and each view type to a layout (registerItemType).
 */
package com.chad.library.adapter.base.util;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    /** Layout id given for a view type that was never registered. */
    private static final int TYPE_NOT_FOUND = -404;

    private final SparseIntArray layouts = new SparseIntArray();

    /** The view type of one item; called for every bound position, the item may be null. */
    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        // A null item reaches getItemType here. The library gives a null item its default view
        // type and does not call getItemType.
        return getItemType(data.get(position));
    }

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
