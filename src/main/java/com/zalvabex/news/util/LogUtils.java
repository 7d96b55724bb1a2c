/*
 * Writes debug-level lines to Android's log; print and the two-argument log behave the same.
 */
package com.zalvabex.news.util;

import android.util.Log;

/**
 * The news SDK's debug log (tag "news" unless given).
 */
public final class LogUtils {

    public static void print(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log("news", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
