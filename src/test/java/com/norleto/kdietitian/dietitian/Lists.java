/*
 * Gives tests a way to read and tap RecyclerView rows. Each entry first awaits an adapter holding
 * enough items, then lays the list out so that bound view holders exist, and then describes or
 * clicks them. After a tap, settle lets its effects run.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Reading and tapping the rows of a list, laid out as on a screen. */
final class Lists {

    private Lists() {
    }

    /**
     * Measures exactly 1080 wide and at most 4000 tall, then lays out. Only rows within that
     * height get view holders, so findViewHolderForAdapterPosition returns null for rows past it.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Height is kept at least 1, so a list measuring zero still gets a real layout pass.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
    }

    /** Waits for at least n rows and returns the texts of the laid-out rows. */
    static String rows(RecyclerView list, int n) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        layOut(list);
        return describe(list);
    }

    /** Taps the row at the position. */
    static void clickRow(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Taps the view with the id inside the row at the position. */
    static void clickChild(RecyclerView list, int position, int id) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        settle();
    }
}
