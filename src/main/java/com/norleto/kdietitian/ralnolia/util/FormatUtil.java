/*
 * Builds the displayed price text from a double. Going through BigDecimal.valueOf means 2.675
 * rounds to "￥2.68" rather than the 2.67 its binary value would suggest.
 */
package com.norleto.kdietitian.ralnolia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats numbers the way prices are shown in the app.
 */
public class FormatUtil {

    private FormatUtil() {
    }

    /**
     * A yuan sign and two decimals rounded half up, independent of the device locale; for example
     * 12.5 gives "￥12.50" and 170.004 gives "￥170.00".
     */
    public static String formatMoney(double money) {
        return "￥" + BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
