/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x
 * (com.chad.library.adapter.base.entity.AbstractExpandableItem): keeps the expanded flag and the sub
 * items of an expandable row; the subclass gives its level.
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    /** Never null: an item without sub items gives an empty list. */
    @Override
    public List<T> getSubItems() {
        // The list is made on the first call here. The library's getSubItems returns null until a
        // sub item has been added or set.
        if (mSubItems == null) mSubItems = new ArrayList<>();
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        getSubItems().add(subItem);
    }
}
