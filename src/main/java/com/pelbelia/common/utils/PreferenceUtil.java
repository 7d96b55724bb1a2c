/*
 * Lazily created singleton over one private SharedPreferences file of the application context,
 * with typed put and get helpers. Every write goes through an editor committed with apply(), so
 * the new value is visible in memory at once while the disk write happens asynchronously.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelbelia.common.CommonAppContext;

import java.util.Map;

public class PreferenceUtil {
    private static PreferenceUtil instance;
    private SharedPreferences preferences;

    private PreferenceUtil() {
        preferences = CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking creates the instance on first use; CommonAppContext.sInstance must
     * already be set by then, since the constructor reads the preferences from it.
     */
    public static PreferenceUtil getInstance() {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, so callers cannot tell an absent key from a
        // stored empty value.
        return preferences.getString(key, "");
    }

    /**
     * Writes all entries with one editor and one apply(). Null or empty maps are ignored, entries
     * with an empty key are skipped, and a null value is stored as an empty string; for example
     * {a=null, ""=x} stores only a="".
     */
    public void putAll(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (v == null) {
                v = "";
            }
            if (!TextUtils.isEmpty(k)) {
                editor.putString(k, v);
            }
        }
        editor.apply();
    }


    /**
     * Values come back in the same order as the keys, and an empty key yields an empty string; a
     * null or zero-length argument returns null rather than an empty array.
     */
    public String[] getStrings(String... keys) {
        if (keys == null || keys.length == 0) {
            return null;
        }
        String[] values = new String[keys.length];
        for (int i = 0, len = keys.length; i < len; i++) {
            values[i] = TextUtils.isEmpty(keys[i]) ? "" : preferences.getString(keys[i], "");
        }
        return values;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void remove(String... keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
