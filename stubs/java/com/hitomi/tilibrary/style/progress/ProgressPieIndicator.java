/*
 * Stand-in for Transferee 1.6 (image viewer): the loading indicator of the viewer's pages, here a
 * round ProgressBar in the middle of each page while its image loads.
 */
package com.hitomi.tilibrary.style.progress;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressPieIndicator {

    private final SparseArray<ProgressBar> bars = new SparseArray<>();

    /** Adds the (hidden) indicator of page position to that page. */
    public void attach(int position, FrameLayout page) {
        ProgressBar bar = new ProgressBar(page.getContext());
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        page.addView(bar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        bars.put(position, bar);
    }

    public void onStart(int position) {
        ProgressBar bar = bars.get(position);
        if (bar != null) bar.setVisibility(View.VISIBLE);
    }

    public void onFinish(int position) {
        ProgressBar bar = bars.get(position);
        if (bar != null) bar.setVisibility(View.GONE);
    }

    public void detach(int position) {
        bars.remove(position);
    }
}
