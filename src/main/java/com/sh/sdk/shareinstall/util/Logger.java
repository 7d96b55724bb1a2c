/*
 * Writes error and debug messages to the Android log under the tag "k". This happens only if
 * AppState reported enabled when this class was initialized, because DEBUG is read once and never
 * again.
 */
package com.sh.sdk.shareinstall.util;

import android.util.Log;

import com.sh.sdk.shareinstall.core.state.AppState;

public class Logger {

    private static final String TAG = "k";

    private static final boolean DEBUG = AppState.getInstance().isEnabled();

    public static void logError(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
