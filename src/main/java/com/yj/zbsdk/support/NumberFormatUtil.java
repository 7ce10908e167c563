/*
 * Formats doubles for display with HALF_UP rounding and offers a division that guards against
 * zero.
 */
package com.yj.zbsdk.support;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amount formatting: at most N decimals (default 2), trailing zeros dropped. */
public final class NumberFormatUtil {
    public static String formatNumber(Double value) {
        return formatNumber(value, 2);
    }

    public static String formatNumber(Double value, int digits) {
        if (value == null || value.isNaN() || value.isInfinite()) return "0";
        BigDecimal d = BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros();
        // Example: 12.345 rounds to 12.35, and 2.50 becomes "2.5". 100.00 strips to scale -2 and
        // is set back to scale 0, giving "100".
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    public static double divide(Double a, Double b) {
        // A null operand or a zero divisor gives 0 instead of throwing. The quotient keeps six
        // decimals, so 1/3 gives 0.333333.
        if (a == null || b == null || b == 0) return 0;
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 6, RoundingMode.HALF_UP).doubleValue();
    }
}
