/*
 * Adds a fixed gap after every item of a RecyclerView except the last, along the list's direction.
 * The gap is read once, in pixels, when the decoration is made. getItemOffsets then picks, item by
 * item, whether that item gets the gap and on which side.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves an empty gap of a dimension resource between neighbouring items of a list: below each
 * item but the last in a vertical list, to the right of each but the last in a horizontal one.
 */
public class BlankItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap in whole pixels: getDimensionPixelSize rounds the dp or sp resource when the
     * constructor runs.
     */
    private final int gap;
    private final int orientation;

    public BlankItemDecoration(Context context, @DimenRes int gapRes) {
        this(context, gapRes, LinearLayoutManager.VERTICAL);
    }

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1)
     */
    public BlankItemDecoration(Context context, @DimenRes int gapRes, int orientation) {
        this.gap = context.getResources().getDimensionPixelSize(gapRes);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed or is not yet bound has no adapter position and gets
        // NO_POSITION.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get a gap and position 4 gets none. An empty state makes
        // count - 1 equal to -1, so every position lands here with zero offsets.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, gap, 0);
        } else {
            outRect.set(0, 0, 0, gap);
        }
    }
}
