/*
 * Writes the current time under sp_task_save_time in REPORT_GROUP only when no time is stored.
 * Repeated calls therefore keep the first stamp until TaskDataStore.clearTaskData wipes the group.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.content.Context;

import com.sh.sdk.shareinstall.business.util.TaskDataStore;

/**
 * Starts the day's task data: stamps the time it began (the next day's init clears it).
 */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Context context) {
        if (TaskDataStore.loadLong(context, "sp_task_save_time", 0L) == 0L) {
            TaskDataStore.saveLong(context, "sp_task_save_time", System.currentTimeMillis());
        }
    }
}
