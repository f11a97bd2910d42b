/*
 * Does arithmetic on prices and amounts through BigDecimal to avoid binary rounding. Every public
 * method first funnels its arguments through toDecimal, which turns anything unreadable into zero,
 * and then either formats the result as text or returns a BigDecimal for further steps.
 */
package com.rendador.haoyunwang.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price arithmetic on the numbers the backend sends as strings (yuan, 万, tons...). Arguments
 * may be numbers or numeric strings; a missing or unreadable value counts as 0.
 */
public class NumberUtils {

    /** The plain decimal form of a value ("12.5", never "1.25E1"); "0" for a missing value. */
    public static String toString(Object value) {
        // stripTrailingZeros and toPlainString together turn "12.50" into "12.5" and a large value
        // like 1E+3 into "1000".
        return toDecimal(value).stripTrailingZeros().toPlainString();
    }

    /** The value with at most two decimals and no trailing zeros ("12.5", "3", "0.38"). */
    public static String toStringDecimal(Object value) {
        // Half up to two places: "3.456" gives "3.46", "3.005" gives "3.01", and "3.00" gives "3".
        return toDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static double toDouble(Object value) {
        return toDecimal(value).doubleValue();
    }

    /** a / b, to 6 decimals. */
    public static BigDecimal div(Object a, Object b) {
        // The scale is fixed at 6: 1 / 3 gives 0.333333. A missing or unreadable b becomes 0 and
        // makes divide throw ArithmeticException.
        return toDecimal(a).divide(toDecimal(b), 6, RoundingMode.HALF_UP);
    }

    public static BigDecimal mul(Object a, Object b) {
        // No rounding: the scale is the sum of both scales, so 1.5 times 2.25 gives 3.375.
        return toDecimal(a).multiply(toDecimal(b));
    }

    private static BigDecimal toDecimal(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            // Anything else goes through toString; trim lets " 12 " pass, while text with units,
            // such as "12元", falls to zero.
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
