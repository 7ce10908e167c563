/*
 * Money helpers that build each BigDecimal from Double.toString, so a double such as 1.005 keeps
 * its short decimal form before rounding instead of its binary expansion.
 */
package com.zaltavia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic for money amounts. */
public class ArithUtils {
    /** Two decimals, half-up: 1.005 -> "1.01", 2 -> "2.00". */
    public static String formatTwo(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Null or unparsable text formats as "0.00"; "3.456" gives "3.46".
     */
    public static String formatTwo(String value) {
        try {
            return formatTwo(Double.parseDouble(value));
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** a / b to 2 decimals, half-up (0 when b is 0). */
    public static double div(double a, double b) {
        return div(a, b, 2);
    }

    public static double div(double a, double b, int scale) {
        // A divisor of 0 returns 0 instead of throwing.
        if (b == 0) return 0;
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
