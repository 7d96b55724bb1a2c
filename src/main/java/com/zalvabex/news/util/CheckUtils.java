/*
 * Static helpers that answer null, empty, equality and index-range questions without throwing on
 * null input.
 */
package com.zalvabex.news.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null and emptiness checks shared by the news and attribution SDKs.
 */
public final class CheckUtils {

    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * Overloads are chosen by static type, so a String or collection held in an Object variable
     * lands here and gets only a null check, never a size check.
     */
    public static boolean isEmpty(Object o) {
        return o == null;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(byte[] b) {
        return b == null || b.length == 0;
    }

    /** Two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isIndexOutOfRange(List<?> list, int index) {
        // A null list is out of range for every index, and index 3 on a list of size 3 is out of
        // range too.
        return list == null || index < 0 || index >= list.size();
    }
}
