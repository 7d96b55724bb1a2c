package com.pelbelia.common.utils;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe list checks and reads.
 */
public class ListUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** The item at position, or null when the list is null or too short. */
    public static <T> T getItem(List<T> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }
}
