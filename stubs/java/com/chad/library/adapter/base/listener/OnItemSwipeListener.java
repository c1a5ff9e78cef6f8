/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x
 * (com.chad.library.adapter.base.listener.OnItemSwipeListener): told by BaseItemDraggableAdapter about a
 * swipe of a data row; pos is the data index (adapter position minus headers).
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    /** The swipe ended (the row was swiped away or went back). */
    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    /** The row was swiped away; called while the item is still in the data, then it is removed. */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
