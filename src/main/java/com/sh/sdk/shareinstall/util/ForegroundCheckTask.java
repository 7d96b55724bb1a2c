/*
 * Worker-thread half of DeviceUtils.checkAppForeground. It reads the running processes, finds the
 * one named like this app's process, and reports through DeviceUtils.notifyResult so the callback
 * still runs on the main thread.
 */
package com.sh.sdk.shareinstall.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

final class ForegroundCheckTask implements Runnable {
    final Context context;
    final DeviceUtils.BoolCallbackBase callback;

    ForegroundCheckTask(Context context, DeviceUtils.BoolCallbackBase callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (CommonUtils.isCollectionEmpty(runningAppProcesses)) {
                DeviceUtils.notifyResult(this.callback, false);
                return;
            }
            // The first process whose name equals this app's processName decides the result:
            // IMPORTANCE_FOREGROUND or IMPORTANCE_VISIBLE gives true, and any other importance
            // gives false. Unlike DeviceUtils.isAppInForeground, this counts a visible but
            // unfocused process as foreground.
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (!CommonUtils.isNull(runningAppProcessInfo) &&
                        runningAppProcessInfo.processName.equals(this.context.getApplicationInfo().processName)) {
                    if ((runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) &&
                            (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                        DeviceUtils.notifyResult(this.callback, false);
                        return;
                    } else {
                        DeviceUtils.notifyResult(this.callback, true);
                        return;
                    }
                }
            }
            DeviceUtils.notifyResult(this.callback, false);
        } catch (Exception e) {
            DeviceUtils.notifyResult(this.callback, false);
        }
    }
}
