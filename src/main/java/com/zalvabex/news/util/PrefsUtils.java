/*
 * Typed read and write shortcuts over one private SharedPreferences file; every call looks the
 * file up from the given Context.
 */
package com.zalvabex.news.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The news SDK's preferences (file "lock_screen_news").
 */
public final class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lock_screen_news", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a following get sees the new value, and
        // it writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String get(Context context, String key, String def) {
        // Reading a key with a getter of a different type than the one it was written with throws
        // ClassCastException.
        return prefs(context).getString(key, def);
    }

    public static long get(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static int get(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }
}
