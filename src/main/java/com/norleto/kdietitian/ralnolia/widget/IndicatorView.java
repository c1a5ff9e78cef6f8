/*
 * Draws a row of dot views, one per page, where the selected dot is wider than the others and
 * marked selected. init must run first: it builds the dots and records which one is selected.
 * currentIndex then moves the wide width and the selected state from the previous dot to a new
 * one, using the dots array and currentIndex field that init set up.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norleto.kdietitian.R;

public class IndicatorView extends LinearLayout {

    /**
     * Width of unselected dots, and also the height of every dot.
     */
    private int indicatorWidth;
    /**
     * Width given to the selected dot only.
     */
    private int indicatorWidthMax;

    private int margin;

    private int currentIndex;

    private View[] dots;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Applied to both sides of each dot, so two neighbouring dots sit twice this distance
        // apart.
        margin = context.getResources().getDimensionPixelSize(R.dimen.empty_height_08);
        indicatorWidth = context.getResources().getDimensionPixelSize(R.dimen.empty_height_15);
        indicatorWidthMax = context.getResources().getDimensionPixelSize(R.dimen.empty_height_10);
    }

    public void init(int cnt, int currentIndex) {
        // Clears any dots from an earlier call, so init can be called again with a new count.
        removeAllViews();

        dots = new View[cnt];

        for (int i = 0; i < cnt; i++) {
            View child = new View(getContext());
            child.setBackgroundResource(R.drawable.bg_dot);
            child.setSelected(i == currentIndex);

            // Only the dot at currentIndex gets the selected width; every dot shares the same
            // height.
            LayoutParams params = new LayoutParams(i == currentIndex ? indicatorWidthMax : indicatorWidth, indicatorWidth);
            params.leftMargin = margin;
            params.rightMargin = margin;

            addView(child, params);
            dots[i] = child;
        }

        // Not range-checked: a value such as -1 leaves no dot selected, and currentIndex later
        // treats it as having no previous dot.
        this.currentIndex = currentIndex;
    }

    public void currentIndex(int index) {
        // Requires init to have run, since dots is created there; an index past the last dot is
        // ignored.
        if (index >= dots.length) {
            return;
        }
        View nowView = dots[index];
        // An out-of-range previous index gives null, so only the new dot is changed.
        View lastView = currentIndex >= 0 && currentIndex < dots.length ? dots[currentIndex] : null;

        ViewGroup.LayoutParams nowParams = nowView.getLayoutParams();
        nowParams.width = indicatorWidthMax;

        ViewGroup.LayoutParams lastParams = lastView == null ? null : lastView.getLayoutParams();
        if (lastParams != null) {
            lastParams.width = indicatorWidth;
        }

        // The widths are written back with setLayoutParams so the layout is redone; for example,
        // moving from 0 to 2 in three dots shrinks dot 0 and widens dot 2.
        nowView.setLayoutParams(nowParams);
        if (lastView != null) {
            lastView.setLayoutParams(lastParams);
        }

        nowView.setSelected(true);
        if (lastView != null) {
            lastView.setSelected(false);
        }

        currentIndex = index;
    }

}
