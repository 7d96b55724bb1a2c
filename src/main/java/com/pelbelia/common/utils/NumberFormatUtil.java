/*
 * Anything non-null becomes String.valueOf of it, so 12 becomes "12".
 */
package com.pelbelia.common.utils;

/**
 * Text of a count or name for display; null shows as empty.
 */
public class NumberFormatUtil {

    public static String format(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
