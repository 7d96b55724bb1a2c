package com.pelbelia.common.utils;

/**
 * String helpers.
 */
public class StringUtil {

    /** The parts one after another; a null part adds nothing. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
