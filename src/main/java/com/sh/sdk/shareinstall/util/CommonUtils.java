/*
 * Null and emptiness checks plus a random token generator, used by the device helpers in this
 * package.
 */
package com.sh.sdk.shareinstall.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Random;

public final class CommonUtils {
    public static boolean isCollectionEmpty(Collection collection) {
        return (collection == null) || (collection.isEmpty());
    }

    public static boolean isArrayEmpty(Object[] array) {
        return (array == null) || (array.length <= 0);
    }

    /**
     * True for null, empty or whitespace-only text, and also for the word "null" in any case with
     * any surrounding spaces, such as " NULL ". That text is the placeholder ReportInfo uses.
     */
    public static boolean isNullOrBlank(String str) {
        if ((TextUtils.isEmpty(str)) || (TextUtils.isEmpty(str.trim()))) {
            return true;
        }
        if (str.trim().toLowerCase().equals("null")) {
            return true;
        }
        return false;
    }

    // The length argument is ignored; the result always has 10 characters.
    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Each of the ten chars is drawn uniformly from the 62-char alphabet with
        // java.util.Random.
        Random localRandom = new Random();
        StringBuffer localStringBuffer = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            int j = localRandom.nextInt(str.length());
            localStringBuffer.append(str.charAt(j));
        }
        return localStringBuffer.toString();
    }

    public static boolean isNull(Object obj) {
        return (obj == null);
    }
}
