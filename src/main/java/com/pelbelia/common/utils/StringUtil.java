package com.pelbelia.common.utils;

/**
 * String comparisons that accept null.
 */
public class StringUtil {

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
