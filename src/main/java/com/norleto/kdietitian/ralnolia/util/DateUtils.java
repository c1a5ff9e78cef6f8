/*
 * A new SimpleDateFormat is built on every call, so no formatter is shared between threads, and
 * words such as month names follow the default locale. An invalid pattern throws
 * IllegalArgumentException.
 */
package com.norleto.kdietitian.ralnolia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds with a pattern, in the device time zone.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * Formats with a SimpleDateFormat pattern; for example 2024-03-05 13:07 with
     * "yyyy.MM.dd HH:mm" gives "2024.03.05 13:07", and with "yyyy" gives "2024".
     */
    public static String parseString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
