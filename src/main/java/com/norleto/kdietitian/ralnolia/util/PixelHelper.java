/*
 * Converts dp and sp sizes to pixels using the application's display metrics, which are fetched on
 * first use and then kept in a static field for later calls.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.util.DisplayMetrics;

import com.norleto.kdietitian.ralnolia.KDApplication;

public final class PixelHelper {

    private static DisplayMetrics displayMetrics;

    public static float dp2px(float dp) {
        if (displayMetrics == null) {
            displayMetrics = KDApplication.getInstance().getResources().getDisplayMetrics();
        }
        final float scale = displayMetrics.density;
        // The 0.5 makes a later int cast round to nearest: 10dp at density 2.75 gives 28.0, which
        // casts to 28 where 27.5 alone would give 27.
        return (float) (dp * scale + 0.5f);
    }

    public static float sp2px(float sp) {
        if (displayMetrics == null) {
            displayMetrics = KDApplication.getInstance().getResources().getDisplayMetrics();
        }
        final float scale = displayMetrics.scaledDensity;
        return (float) (sp * scale);
    }

}
