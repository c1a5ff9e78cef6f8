/*
 * Formats a Date as year-month-day text, with no zero padding on the month or day.
 */
package com.norleto.kdietitian.emiyayang.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTransfor
{
    public static String getDateString(Date date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        return sdf.format(date);
    }
}
