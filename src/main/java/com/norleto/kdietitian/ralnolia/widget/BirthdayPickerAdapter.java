/*
 * Links three WbNumberPickerView wheels into a birthday picker running from 1920 to the current
 * year. Year index i stands for year 1920 + i, the month index is the zero-based Calendar month,
 * and the day index is day minus one. The constructor fills the wheels from a Defaults snapshot
 * and attaches listeners. When a year scroll finishes, the month and day lists are rebuilt, and
 * when a month scroll finishes, the day list is rebuilt to that month's length, capped at today in
 * the current year and month. parseDate reads the indices back into a Date, and setDate moves the
 * wheels to a given date.
 */
package com.norleto.kdietitian.ralnolia.widget;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bridge between year, month and day number picker views.
 * Add listeners to number pickers and update them automatically.
 */
public class BirthdayPickerAdapter {

    /**
     * Resolved once, when the class is loaded, through the application instance; each is passed as
     * the label argument to generateDisplayList.
     */
    private static final String YEAR = KDApplication.getInstance().getString(2131690529);
    private static final String MONTH = KDApplication.getInstance().getString(2131690177);
    private static final String DAY = KDApplication.getInstance().getString(2131689801);
    /**
     * Days per month in a non-leap year, indexed by zero-based month; dayCount replaces the
     * February entry for leap years.
     */
    private static final int[] DAY_COUNT = new int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private static final int INDEX_FEBRUARY = 1;

    private WbNumberPickerView yearPicker, monthPicker, dayPicker;
    private Defaults defaults;
    /**
     * Captured once in the constructor and never refreshed, so the year range and the
     * current-month and current-day caps stay fixed at that moment.
     */
    private Calendar now;

    public BirthdayPickerAdapter(WbNumberPickerView yearPicker, WbNumberPickerView monthPicker, WbNumberPickerView dayPicker) {
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.now = Calendar.getInstance();
        defaults = Defaults.create(now);
        init();
    }

    /**
     * Parse date from display list
     * @return date
     */
    public Date parseDate() {
        Calendar calendar = Calendar.getInstance();

        // clear() drops the current time fields so that only the values set below remain; indices
        // 79, 0, 0 give 1999-01-01.
        calendar.clear();
        calendar.set(yearPicker.getCurrentIndex() + 1920, monthPicker.getCurrentIndex(), dayPicker.getCurrentIndex() + 1);
        // The time fields are already zero after clear(); these calls keep the result at midnight
        // of the picked day.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Set number picker to default date
     */
    public void setDate(long date) {
        // Future timestamps are ignored and the wheels stay where they are. For 1990-03-15 this
        // sets year index 70, month index 2 and day index 14. Only start indices change here; the
        // month and day lists are not rebuilt.
        if (date <= System.currentTimeMillis()) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);

            int yearFull = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            yearPicker.setStartIndex(yearFull - 1920);
            monthPicker.setStartIndex(month);
            dayPicker.setStartIndex(day - 1);
        }
    }

    /**
     * Gregorian rule: a century year is a leap year only if it divides by 400, so 1900 is not,
     * 2000 is, and 1996 is.
     */
    private boolean isLeapYear(int year) {
        boolean leap;
        if (year % 100 == 0) {
            leap = (year % 400 == 0);
        } else {
            leap = (year % 4 == 0);
        }
        return leap;
    }

    /**
     * monthIndex is zero-based; an index outside 0 to 11 other than February makes the DAY_COUNT
     * lookup throw.
     */
    private int dayCount(int fullYear, int monthIndex) {
        return monthIndex == INDEX_FEBRUARY ? (isLeapYear(fullYear) ? 29 : 28) : DAY_COUNT[monthIndex];
    }

    private void init() {
        yearPicker.setDisplayValues(defaults.getDefaultYears());
        monthPicker.setDisplayValues(defaults.getDefaultMonths());
        dayPicker.setDisplayValues(defaults.getDefaultDays());

        // Index 79 is 1920 + 79 = 1999. Until a scroll finishes, the month and day wheels show the
        // full 12 and 31 entries.
        yearPicker.setStartIndex(79);
        monthPicker.setStartIndex(0);
        dayPicker.setStartIndex(0);

        addListeners();
    }

    private void addListeners() {
        yearPicker.addOnPickListener(new WbNumberPickerView.OnPickListener() {
            @Override
            public void onScrollChanged(int curIndex) {
                // do nothing
            }

            @Override
            public void onScrollFinished(int curIndex) {
                // In the current year the month list stops at the current month; for example, with
                // Calendar.MONTH at 4 it has 5 entries. The day list goes back to all 31 days
                // until the month wheel is scrolled.
                if (isThisYear(curIndex)) {
                    // Months up to this month
                    monthPicker.setDisplayValues(WbNumberPickerView.generateDisplayList(1, now.get(Calendar.MONTH) + 1, MONTH));
                    dayPicker.setDisplayValues(defaults.getDefaultDays());
                } else {
                    // Other year
                    monthPicker.setDisplayValues(defaults.getDefaultMonths());
                    dayPicker.setDisplayValues(defaults.getDefaultDays());
                }
                // Reset
                monthPicker.setStartIndex(0);
                dayPicker.setStartIndex(0);
            }

            private boolean isThisYear(int curIndex) {
                return curIndex + 1920 == now.get(Calendar.YEAR);
            }
        });

        monthPicker.addOnPickListener(new WbNumberPickerView.OnPickListener() {
            @Override
            public void onScrollChanged(int curIndex) {
                // do nothing
            }

            @Override
            public void onScrollFinished(int curIndex) {
                // Despite its name, this holds the full year, not an index.
                int yearIndex = yearPicker.getCurrentIndex() + 1920;
                int month = curIndex;
                int dayCount = dayCount(yearIndex, month);
                // In the current year and month, days stop at today; on the 9th the list is 1 to
                // 9.
                if (yearIndex == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH)) {
                    // This month
                    dayCount = now.get(Calendar.DAY_OF_MONTH);
                }
                dayPicker.setDisplayValues(WbNumberPickerView.generateDisplayList(1, dayCount, DAY));
                // Reset
                dayPicker.setStartIndex(0);
            }
        });
    }

    /**
     * Display lists built once per adapter and reused each time a wheel goes back to its full
     * range.
     */
    private static class Defaults {

        private List<String> defaultYears;
        private List<String> defaultMonths;
        private List<String> defaultDays;

        private Defaults(Calendar now) {
            // Years 1920 through the current year, so list position i matches 1920 + i, as
            // parseDate and setDate assume.
            defaultYears = WbNumberPickerView.generateDisplayList(1920, now.get(Calendar.YEAR), YEAR);
            defaultMonths = WbNumberPickerView.generateDisplayList(1, 12, MONTH);
            defaultDays = WbNumberPickerView.generateDisplayList(1, 31, DAY);
        }

        static Defaults create(Calendar now) {
            return new Defaults(now);
        }

        List<String> getDefaultYears() {
            return defaultYears;
        }

        List<String> getDefaultMonths() {
            return defaultMonths;
        }

        List<String> getDefaultDays() {
            return defaultDays;
        }
    }
}
