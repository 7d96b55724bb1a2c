/*
 * Below 10000 the value is shown as it is; from 10000 on it is divided by 10000 and rounded to one
 * decimal.
 */
package com.pelbelia.common.utils;

import java.util.Locale;

/**
 * Counts for display: whole numbers as they are, from ten thousand on in 万 with one decimal.
 */
public class NumberUtils {

    public static String formatNumber(float value) {
        if (value < 10000) {
            // 12.0 gives "12" and 12.5 gives "12.5"; negative values always land here.
            return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        }
        // 12345 gives "1.2万" and 19999 rounds to "2.0万"; Locale.ROOT keeps the point as the
        // decimal mark.
        return String.format(Locale.ROOT, "%.1f万", value / 10000);
    }
}
