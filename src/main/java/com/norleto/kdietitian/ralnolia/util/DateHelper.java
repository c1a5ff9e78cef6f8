/*
 * Computes ages, whole-day distances and same-day or same-month checks from epoch milliseconds,
 * each through a fresh Calendar in the default time zone. The Date overloads only unwrap to
 * milliseconds, so passing null to them throws NullPointerException. Every method builds its own
 * Calendar instances, so no state is shared between calls.
 */
package com.norleto.kdietitian.ralnolia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Calendar arithmetic in the device time zone: ages, day distances and same-day checks.
 */
public class DateHelper {

    private DateHelper() {
    }

    /**
     * Whole years from the birthday to today; the year only counts once the birthday has passed
     * this year. For example a birthday of 1999-06-15 gives 24 on 2024-06-14 and 25 on 2024-06-15.
     * A birthday in the future gives 0.
     */
    public static int calAge(long birthdayMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMillis);
        Calendar now = Calendar.getInstance();
        // Starts from the plain year difference and takes one off below if this year's birthday is
        // still ahead. For example, born 1999-12-31 and checked on 2024-06-01 gives 25 here, and
        // the month check lowers it to 24.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A future birthday gives a negative difference, for example -1 for someone born next year
        // before the check, and the clamp raises it to 0.
        return Math.max(age, 0);
    }

    public static int calAge(Date birthday) {
        return calAge(birthday.getTime());
    }

    /**
     * Number of calendar days between the two moments, whatever their order and time of day: 23:59
     * yesterday and 00:01 today are 1 apart, 00:01 and 23:59 of one day are 0 apart.
     */
    public static int distance(long from, long to) {
        // Both ends are moved to local midnight first, so the times of day drop out, and taking
        // min before max keeps the result from being negative.
        long start = startOfDay(Math.min(from, to));
        long end = startOfDay(Math.max(from, to));
        // Rounding absorbs the hour gained or lost at a daylight-saving change.
        return (int) Math.round((end - start) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static int distance(Date from, Date to) {
        return distance(from.getTime(), to.getTime());
    }

    /**
     * YEAR and DAY_OF_YEAR are compared together, so 5 January 2023 and 5 January 2024, which
     * share day-of-year 5, stay apart.
     */
    public static boolean isSameDay(long a, long b) {
        Calendar ca = calendarOf(a);
        Calendar cb = calendarOf(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same calendar month of the same year; March 2023 and March 2024 are different months.
     */
    public static boolean isSameMonth(long a, long b) {
        Calendar ca = calendarOf(a);
        Calendar cb = calendarOf(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date.getTime(), System.currentTimeMillis());
    }

    /**
     * Truncates to 00:00:00.000 of the same local day by clearing every field below the date.
     */
    private static long startOfDay(long millis) {
        Calendar c = calendarOf(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Calendar calendarOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }
}
