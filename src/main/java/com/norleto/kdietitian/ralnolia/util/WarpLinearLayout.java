/*
 * A ViewGroup that lays out children left to right and wraps to a new row when the next child
 * would not fit the measured width. onMeasure measures every child and takes the width from the
 * spec or from the sum of child widths. It then splits the children into WarpLine rows and sums
 * the row heights to get the height. onLayout places each stored row, either stretching its
 * children to fill the row or shifting the row by gravity, so it relies on the rows built by the
 * preceding measure pass. Spacing, gravity and fill mode live in a Type holder that the public
 * accessors set.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WarpLinearLayout extends ViewGroup {

    /**
     * Spacings are floats, but they are added to int widths by compound assignment, which
     * truncates the fraction at each step.
     */
    private Type type = new Type();
    /**
     * Rows from the last onMeasure, top to bottom; onLayout walks them.
     */
    private List<WarpLine> warpLines = new ArrayList<WarpLine>();
    /**
     * The row being filled while measuring; onLayout reuses it as its current-row variable.
     */
    private WarpLine warpLine;

    public WarpLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int childCount = getChildCount();

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        switch (widthSpec) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact width, every child counts as one row. Children of 100 and 80
                // with spacing 10 and padding 8 on each side give 206, and AT_MOST caps that at
                // the spec size.
                for (int i = 0; i < childCount; i++) {
                    if (i != 0) {
                        width += type.horizontalSpace;
                    }
                    width += getChildAt(i).getMeasuredWidth();
                }
                width += getPaddingLeft() + getPaddingRight();
                if (widthSpec == MeasureSpec.AT_MOST) {
                    width = Math.min(width, widthSize);
                }
                break;
        }

        // Starting a fresh row and clearing the list makes each measure pass rebuild the rows from
        // scratch.
        newWarpLine();
        warpLines.clear();
        for (int i = 0; i < childCount; i++) {
            // The spacing is counted even for a row's first child. With width 206, a new row's
            // starting width 16 and spacing 10, a child of 180 fits (16 + 180 + 10 = 206) while
            // 181 wraps.
            if (warpLine.lineWidth + getChildAt(i).getMeasuredWidth() + type.horizontalSpace > width) {
                // A child too wide even for an empty row gets a row to itself rather than being
                // dropped.
                if (warpLine.lineView.size() == 0) {
                    warpLine.addView(getChildAt(i));
                    warpLines.add(warpLine);
                    newWarpLine();
                } else {
                    warpLines.add(warpLine);
                    newWarpLine();
                    warpLine.addView(getChildAt(i));
                }
            } else {
                warpLine.addView(getChildAt(i));
            }
        }

        // The last open row is listed only if it holds children and is not already in the list.
        if (warpLine.lineView.size() > 0 && !warpLines.contains(warpLine)) {
            warpLines.add(warpLine);
        }

        // The height is padding plus each row's tallest child, with vertical spacing between rows.
        // An EXACTLY spec then replaces this total and an AT_MOST spec caps it.
        height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < warpLines.size(); i++) {
            if (i != 0) {
                height += type.verticalSpace;
            }
            height += warpLines.get(i).height;
        }

        switch (heightSpec) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
                break;
        }

        setMeasuredDimension(width, height);
    }

    private void newWarpLine() {
        warpLine = new WarpLine();
    }

    @SuppressLint("RtlHardcoded")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int top = getPaddingTop();
        for (int i = 0; i < warpLines.size(); i++) {

            int left = getPaddingLeft();
            warpLine = warpLines.get(i);

            // This is the unused width of the row; the row width already includes padding and
            // gaps.
            int surplusWidth = getMeasuredWidth() - warpLine.lineWidth;
            for (int j = 0; j < warpLine.lineView.size(); j++) {

                View view = warpLine.lineView.get(j);
                if (isFull()) {
                    // In fill mode each child gets an equal integer share of the surplus: a
                    // surplus of 60 over 4 children widens each by 15, and the next child shifts
                    // by the same amount.
                    view.layout(left, top, left + view.getMeasuredWidth() + surplusWidth / warpLine.lineView.size(), top + view.getMeasuredHeight());
                    left += view.getMeasuredWidth() + type.horizontalSpace + surplusWidth / warpLine.lineView.size();


                } else {

                    // gravity: 1 = left, 2 = center, 0 = right
                    switch (getGravity()) {
                        case 1:

                            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                            break;

                        case 2:

                            // Centering shifts every child by half the surplus, so the gaps
                            // between children stay fixed.
                            view.layout(left + surplusWidth / 2, top, surplusWidth / 2 + left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                            break;
                        case 0:

                            // Right alignment shifts every child by the full surplus.
                            view.layout(left + surplusWidth, top, surplusWidth + left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

                            break;

                    }

                    // left advances for every child, including when the gravity matches no case
                    // and the child is left unplaced.
                    left += view.getMeasuredWidth() + type.horizontalSpace;
                }

            }

            // Each row is as tall as its tallest child, plus the vertical spacing before the next
            // row.
            top += warpLine.height + type.verticalSpace;

        }

    }

    /**
     * One row: its children in order, its width including the layout's horizontal padding and the
     * gaps between children, and the height of its tallest child.
     */
    private final class WarpLine {

        private List<View> lineView = new ArrayList<View>();
        private int lineWidth = getPaddingLeft() + getPaddingRight();
        private int height = 0;

        private void addView(View view) {
            // The gap is added before every child except the first, so a row of n children carries
            // n-1 gaps.
            if (lineView.size() != 0) {
                lineWidth += type.horizontalSpace;
            }
            height = Math.max(height, view.getMeasuredHeight());
            lineWidth += view.getMeasuredWidth();
            lineView.add(view);
        }

    }

    /**
     * Until the setters change them, spacing is zero, gravity is 0 and rows are not filled.
     */
    private final class Type {
        private float horizontalSpace;

        private float verticalSpace;

        private int gravity;

        /**
         * if true,every line will  in filled parent , if false,the line will  left/center/right .
         */
        private boolean isFull;

    }


    /**
     * None of the setters request a new layout, so changes show on the next measure and layout
     * pass.
     */
    public void setGravity(int gravity) {
        type.gravity = gravity;
    }

    public int getGravity() {
        return type.gravity;
    }

    public void setHorizontalSpace(float horizontalSpace) {
        type.horizontalSpace = horizontalSpace;
    }

    public float getHorizontalSpace() {
        return type.horizontalSpace;
    }

    public void setVerticalSpace(float verticalSpace) {
        type.verticalSpace = verticalSpace;
    }

    public float getVerticalSpace() {
        return type.verticalSpace;
    }

    public void setIsFull(boolean isFull) {
        type.isFull = isFull;
    }

    public boolean isFull() {
        return type.isFull;
    }

}
