/*
 * Wraps SharedPreferences so that every SDK read and write names a group, which is the preferences
 * file, opened in private mode on each call. The methods without a group forward to DEFAULT_GROUP.
 * Put methods write synchronously with commit and return its result, so a caller can tell whether
 * the value reached disk.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.sdk.shareinstall.core.storage.PrefConstants;

/**
 * The SDK's preferences: each group is one preferences file; the methods without a group use
 * PrefConstants.DEFAULT_GROUP. A null context reads the default and writes nothing.
 */
public final class PrefsUtil {

    private static SharedPreferences prefs(Context context, String group) {
        // Every accessor checks for this null: reads return the default, while writes and contains
        // return false.
        return context == null ? null : context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getBooleanByGroup(context, PrefConstants.DEFAULT_GROUP, key, def);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return putBooleanByGroup(context, PrefConstants.DEFAULT_GROUP, key, value);
    }

    public static String getString(Context context, String key, String def) {
        return getStringByGroup(context, PrefConstants.DEFAULT_GROUP, key, def);
    }

    public static boolean putString(Context context, String key, String value) {
        return putStringByGroup(context, PrefConstants.DEFAULT_GROUP, key, value);
    }

    public static long getLong(Context context, String key, long def) {
        return getLongByGroup(context, PrefConstants.DEFAULT_GROUP, key, def);
    }

    public static boolean contains(Context context, String key) {
        return containsByGroup(context, PrefConstants.DEFAULT_GROUP, key);
    }

    public static boolean remove(Context context, String key) {
        SharedPreferences p = prefs(context, PrefConstants.DEFAULT_GROUP);
        // Removal is offered only for the default group.
        return p != null && p.edit().remove(key).commit();
    }

    public static boolean containsByGroup(Context context, String group, String key) {
        SharedPreferences p = prefs(context, group);
        return p != null && p.contains(key);
    }

    public static boolean getBooleanByGroup(Context context, String group, String key, boolean def) {
        SharedPreferences p = prefs(context, group);
        return p == null ? def : p.getBoolean(key, def);
    }

    public static boolean putBooleanByGroup(Context context, String group, String key, boolean value) {
        SharedPreferences p = prefs(context, group);
        // commit blocks the calling thread until the write is on disk and reports whether it
        // worked.
        return p != null && p.edit().putBoolean(key, value).commit();
    }

    public static String getStringByGroup(Context context, String group, String key, String def) {
        SharedPreferences p = prefs(context, group);
        // A key stored with another type makes getString throw ClassCastException rather than
        // return def.
        return p == null ? def : p.getString(key, def);
    }

    public static boolean putStringByGroup(Context context, String group, String key, String value) {
        SharedPreferences p = prefs(context, group);
        return p != null && p.edit().putString(key, value).commit();
    }

    public static long getLongByGroup(Context context, String group, String key, long def) {
        SharedPreferences p = prefs(context, group);
        // Same here: a key stored as another type throws instead of giving def.
        return p == null ? def : p.getLong(key, def);
    }

    public static boolean putLongByGroup(Context context, String group, String key, long value) {
        SharedPreferences p = prefs(context, group);
        return p != null && p.edit().putLong(key, value).commit();
    }
}
