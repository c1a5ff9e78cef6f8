/*
 * Helpers for Robolectric tests: text reads a TextView's current text by id, and layOut measures
 * and lays out an activity's whole window.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.settle;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** Reading a screen's texts, and laying it out as on a 1080x1920 screen (lists and pagers fill on layout). */
final class Screens {

    private Screens() {
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void layOut(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact specs force the decor view to take the full size, whatever its own layout params
        // ask.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        settle(300);
    }
}
