/*
 * Builds short, relative time labels in the Chinese format strings below. It counts the calendar
 * days between a time and now and chooses a label by that count. All times use the default locale
 * and time zone.
 */
package com.norleto.kdietitian.tnecesoc.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for chat and message lists, in the device time zone.
 */
public class FormatDate {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1: Sunday is 1 and maps to index 0, Saturday is 7 and
     * maps to index 6.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private FormatDate() {
    }

    /**
     * Today gives "14:05", yesterday "昨天 14:05", the five days before that the weekday
     * ("星期二 14:05"), earlier this year "3月5日 14:05", and other years "2023年3月5日 14:05". A
     * later day than today is shown by its date.
     */
    public static String getNewChatTime(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        // The HH:mm part is shared by the first three labels. The date labels format their own
        // pattern.
        String time = format("HH:mm", date);

        int days = daysBetween(then, today);
        if (days == 0) {
            return time;
        } else if (days == 1) {
            return "昨天 " + time;
        } else if (days > 1 && days < 7) {
            return WEEKDAYS[then.get(Calendar.DAY_OF_WEEK) - 1] + " " + time;
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format("M月d日 HH:mm", date);
        } else {
            return format("yyyy年M月d日 HH:mm", date);
        }
    }

    /**
     * Calendar days from then to now; negative when then is later.
     */
    private static int daysBetween(Calendar then, Calendar now) {
        Calendar a = (Calendar) then.clone();
        Calendar b = (Calendar) now.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            // Both ends are moved to noon so that the clock time drops out. A day stretched or
            // shortened by daylight saving still rounds to a whole day. For example, then at 23:30
            // yesterday and now at 00:10 today both become noon and differ by exactly 86400000 ms,
            // which gives 1.
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    private static String format(String pattern, Date date) {
        // A new formatter is made on every call, so calls from different threads share no
        // SimpleDateFormat.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
