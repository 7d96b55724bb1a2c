package com.pelbelia.common.utils;

/**
 * String helpers.
 */
public class StringUtil {

    /** The values' texts one after the other; null adds "null", as in string concatenation. */
    public static String concat(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            sb.append(value);
        }
        return sb.toString();
    }
}
