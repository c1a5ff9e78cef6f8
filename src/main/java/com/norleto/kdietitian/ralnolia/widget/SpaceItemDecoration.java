/*
 * Only offsets are set and nothing is drawn, so the gaps show the list's background; the column is
 * taken from the adapter position, which holds as long as every item takes a single span.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid with the given number of columns: the same space between
 * columns and between rows, none along the outer edges, and every cell equally wide.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceDp;
    private final int spanCount;

    /**
     * @param spaceDp   gap in dp
     * @param spanCount columns of the grid
     */
    public SpaceItemDecoration(int spaceDp, int spanCount) {
        this.spaceDp = spaceDp;
        // Clamped so that position % spanCount never divides by zero.
        this.spanCount = Math.max(spanCount, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int space = Math.round(spaceDp * parent.getResources().getDisplayMetrics().density);
        int column = position % spanCount;
        // Each cell gives up the same total width; the inner gaps come out equal to space.
        outRect.left = column * space / spanCount;
        // E.g. 3 columns and a 30-pixel gap give left/right of 0/20, 10/10 and 20/0, so every cell
        // loses 20 pixels and each gap between cells is 30.
        outRect.right = space - (column + 1) * space / spanCount;
        // Only the first row has no gap above it.
        outRect.top = position >= spanCount ? space : 0;
        outRect.bottom = 0;
    }
}
