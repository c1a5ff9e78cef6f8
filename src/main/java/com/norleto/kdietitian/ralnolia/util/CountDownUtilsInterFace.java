/*
 * Splits a countdown between a presenter that owns the timer and a view that only renders it. The
 * presenter's init starts the ticking, each tick's text goes to countDownUtilsShow, and the end of
 * the countdown goes to countDownError.
 */
package com.norleto.kdietitian.ralnolia.util;

/**
 * Contract of a once-a-second countdown to a deadline: the presenter ticks, the view shows.
 */
public interface CountDownUtilsInterFace {

    /**
     * Both methods are called on a timer thread, so implementations switch to the UI thread.
     */
    interface view {
        /**
         * Remaining time as text, e.g. "1小时2分钟3秒"; zero units are left out ("5分钟" for five
         * minutes exactly).
         */
        void countDownUtilsShow(String s);

        /**
         * The deadline has passed; the message says so. Called once, after which the timer stops.
         */
        void countDownError(String s);
    }

    /**
     * init may be called again to restart the countdown, because each call replaces the earlier
     * one; cancelTimer ends the one that is running.
     */
    interface Presenter {
        /**
         * Starts counting down to the given epoch milliseconds, replacing any earlier countdown.
         */
        void init(long deadlineMillis);

        void cancelTimer();
    }
}
