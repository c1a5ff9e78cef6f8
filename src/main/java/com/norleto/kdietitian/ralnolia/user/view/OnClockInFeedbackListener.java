/*
 * Callbacks for clock-in results: the day count and whether today is already clocked in, an
 * already-clocked-in notice, success, or an error message.
 */
package com.norleto.kdietitian.ralnolia.user.view;

public interface OnClockInFeedbackListener {
    void onShowClockInInfo(int clockInDays, boolean isClockedInToday);
    void onAlreadyClockedIn();
    void onClockInSuccessful();
    void onError(String message);
}
