/*
 * Static helpers that treat a null collection as empty, or hand null back for a null list, so
 * callers need no null checks of their own.
 */
package com.pelbelia.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe list checks and reads.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** The item at position, or null when the list is null or too short. */
    public static <T> T getItem(List<T> list, int position) {
        // A negative or too large index also gives null, so this null can't be told from a null
        // item stored in the list.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /** Each item converted, in order; null for a null list. */
    public static <F, T> ArrayList<T> transform(List<F> list, Class<T> cls, Converter<F, T> converter) {
        if (list == null) {
            return null;
        }
        // Sized to the input, so the list doesn't grow while filling; the converter's results,
        // nulls included, go in as they are.
        ArrayList<T> result = new ArrayList<>(list.size());
        for (F item : list) {
            result.add(converter.convert(item));
        }
        return result;
    }

    /** The items joined with commas, e.g. "a,b,c". */
    public static String listToString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                // A comma goes before every item but the first; null items are written as "null",
                // so [a, null] gives "a,null", and a null or empty list gives "".
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public interface Converter<F, T> {
        T convert(F data);
    }
}
