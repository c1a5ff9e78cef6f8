package com.norleto.kdietitian.emiyayang.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers used by the dietitian dashboard.
 */
public class UriUtils {

    /**
     * Static helper only; never instantiated.
     */
    private UriUtils() {
    }

    /**
     * Keeps two decimals, rounded half up, as plain text; for example 1234.5 gives "1234.50" and
     * 0.126 gives "0.13".
     */
    public static String keepTwo(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.125 rounds to
        // 0.13 without binary error; NaN or infinity throws NumberFormatException.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
