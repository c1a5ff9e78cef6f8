/*
 * getItemOffsets reserves room under each row and onDraw paints into exactly that room; both use
 * the same height and the same rule for skipping rows, so the gap and the line always match.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin light-grey line between the rows of a vertical list, drawn across the row's width; none
 * after the last row.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR = Color.parseColor("#E5E5E5");
    /** Half a dp, at least one pixel. */
    private static final float HEIGHT_DP = 0.5f;

    private final Paint paint = new Paint();

    public ListDividerDecoration() {
        paint.setColor(COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    private int height(View view) {
        // At density 1 half a dp rounds to 1 pixel, at 3 to 2 (1.5 rounds up), at 0.75 to 0, which
        // max lifts to 1.
        return Math.max(1, Math.round(HEIGHT_DP * view.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position and gets no gap; comparing with the item
        // count rather than the child count leaves only the last row of the whole list without
        // one, not the last row on screen.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, height(parent));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int h = height(parent);
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= last) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation keeps the line with its row while the row animates.
            float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
            c.drawRect(child.getLeft(), top, child.getRight(), top + h, paint);
        }
    }
}
