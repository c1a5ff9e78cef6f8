/*
 * Each operation converts both doubles through BigDecimal.valueOf, which uses their shortest
 * decimal text, computes exactly in decimal, and converts back to a double once at the end.
 */
package com.norleto.kdietitian.ralnolia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money, so that 0.1 + 0.2 style binary errors do not reach a price.
 */
public class DoubleUtil {

    /** Digits kept after the point by {@link #divide(double, double)}. */
    private static final int DIVIDE_SCALE = 10;

    private DoubleUtil() {
    }

    public static double add(double a, double b) {
        // For example, add(0.1, 0.2) gives 0.3, where plain double addition gives
        // 0.30000000000000004.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * For example multiply(200, 0.85) is exactly 170.
     */
    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * Rounds half up to ten decimals; for example divide(85, 100) is 0.85. Dividing by zero throws
     * ArithmeticException.
     */
    public static double divide(double a, double b) {
        // A fixed scale is required because a quotient such as 1 / 3 has no finite decimal form,
        // and BigDecimal.divide without a scale would throw for it.
        return BigDecimal.valueOf(a)
                .divide(BigDecimal.valueOf(b), DIVIDE_SCALE, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
