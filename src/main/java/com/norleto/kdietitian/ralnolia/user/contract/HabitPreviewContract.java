/*
 * A single peek call yields the habit completion rate as an int, or an error.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

public interface HabitPreviewContract {
    interface Presenter {
        void peek();
    }

    interface View {
        void onPreviewHabitCompletionRate(int rate);
        void onError(String errMsg);
    }
}
