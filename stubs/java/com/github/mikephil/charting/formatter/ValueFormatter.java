// Stand-in for MPAndroidChart 3.1.0: ValueFormatter turns chart values into label texts.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public abstract class ValueFormatter {

    /** Whole numbers print without decimals, others with one, e.g. 3 gives "3" and 2.25 gives "2.3". */
    public String getFormattedValue(float value) {
        // MPAndroidChart's base class returns String.valueOf(value) instead.
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
