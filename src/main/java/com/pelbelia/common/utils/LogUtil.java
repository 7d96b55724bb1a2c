/*
 * Thin wrappers over android.util.Log: the one-argument log uses the fixed TAG, log(tag, msg) and
 * logDebug both write at debug level, and logInfo writes at info level.
 */
package com.pelbelia.common.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtil {
    private static final String TAG = "pelbelia";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
