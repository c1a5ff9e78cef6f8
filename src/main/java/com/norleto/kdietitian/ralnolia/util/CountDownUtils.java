/*
 * Counts down to an absolute deadline in milliseconds. init starts a timer that each second
 * computes what is left and passes the view either the formatted time or an end message. The
 * callbacks run on the timer's thread, not the main thread. init calls cancelTimer first, so only
 * one timer runs per instance.
 */
package com.norleto.kdietitian.ralnolia.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ticks once a second on a timer thread until the deadline, telling the view the remaining time.
 */
public class CountDownUtils implements CountDownUtilsInterFace.Presenter {

    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;

    private final CountDownUtilsInterFace.view view;
    private Timer timer;

    public CountDownUtils(CountDownUtilsInterFace.view view) {
        this.view = view;
    }

    /**
     * The first tick comes at once. A deadline already past reports the end on that first tick.
     */
    @Override
    public synchronized void init(final long deadlineMillis) {
        cancelTimer();
        final Timer t = new Timer("count-down", true);
        timer = t;
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                long remaining = deadlineMillis - System.currentTimeMillis();
                // Under one second left shows as nothing in the text, so it counts as the end.
                if (remaining < SECOND) {
                    // Cancels t, the timer this task belongs to, not the field, which a later init
                    // may already have replaced.
                    t.cancel();
                    view.countDownError("已结束");
                } else {
                    view.countDownUtilsShow(format(remaining));
                }
            }
        }, 0, SECOND);
    }

    @Override
    public synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Non-zero units only; for example 3,723,000 ms gives "1小时2分钟3秒", 300,000 ms "5分钟".
     */
    static String format(long millis) {
        StringBuilder sb = new StringBuilder();
        long hours = millis / HOUR;
        long minutes = millis % HOUR / MINUTE;
        // Each unit is taken from the remainder of the larger ones, so 3,600,500 ms gives hours 1,
        // minutes 0, seconds 0 and just "1小时"; the 500 ms are dropped.
        long seconds = millis % MINUTE / SECOND;
        if (hours > 0) sb.append(hours).append("小时");
        if (minutes > 0) sb.append(minutes).append("分钟");
        if (seconds > 0) sb.append(seconds).append("秒");
        return sb.toString();
    }
}
