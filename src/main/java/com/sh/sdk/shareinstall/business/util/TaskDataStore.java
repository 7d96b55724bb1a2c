/*
 * Gives REPORT_GROUP its own accessors: long values such as the start stamp TaskScheduler writes,
 * a check for reports pending as text under sp_report_string, and a wipe of the whole file.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sh.sdk.shareinstall.core.storage.PrefConstants;

/**
 * The day's task data (the REPORT_GROUP file): the time it was started and the activity reports
 * that wait to be sent.
 */
public final class TaskDataStore {

    public static long loadLong(Context context, String key, long def) {
        return PrefsUtil.getLongByGroup(context, PrefConstants.REPORT_GROUP, key, def);
    }

    public static void saveLong(Context context, String key, long value) {
        PrefsUtil.putLongByGroup(context, PrefConstants.REPORT_GROUP, key, value);
    }

    /** True while activity reports wait to be sent. */
    public static boolean hasTaskData(Context context) {
        // Any non-empty text counts as pending; a missing key reads as "".
        return !PrefsUtil.getStringByGroup(context, PrefConstants.REPORT_GROUP, "sp_report_string", "").isEmpty();
    }

    public static void clearTaskData(Context context) {
        if (context != null) {
            SharedPreferences p = context.getSharedPreferences(PrefConstants.REPORT_GROUP, Context.MODE_PRIVATE);
            // clear removes every key in the group, sp_task_save_time included, so the next
            // TaskScheduler.schedule stamps a new time.
            p.edit().clear().commit();
        }
    }
}
