/*
 * Reads device and app facts from Android services (app version, OS release, model, Android ID,
 * installed non-system packages, usage-stats access) and answers whether this app is in the
 * foreground. The foreground answer is asynchronous. checkAppForeground either computes it inline
 * on old API levels or hands a ForegroundCheckTask to one shared worker thread. Either way the
 * boolean reaches the caller through notifyResult, which posts a CallbackNotifier to the
 * main-thread handler. The static executor and handler are shared by all callers and are recreated
 * if found null.
 */
package com.sh.sdk.shareinstall.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DeviceUtils {

    /**
     * A single worker thread, so ForegroundCheckTask instances run one at a time in submission
     * order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every runnable posted here runs on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getAppVersion(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Returns null for a null or blank package name, for a null PackageInfo, and when the lookup
     * throws, for example when the package is not installed.
     */
    private static String getVersionName(Context context, String targetPackageName) {
        if ((targetPackageName == null) || (targetPackageName.trim().length() == 0)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(targetPackageName, 0);
            if (packageInfo == null) {
                return null;
            }
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * Keeps only packages whose FLAG_SYSTEM bit is clear: flags 0x81 masks to 1 and is dropped,
     * while 0x80 masks to 0 and is kept. If the query throws, the list gathered so far is
     * returned, possibly empty.
     */
    public static List<PackageInfo> getInstalledUserApps(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        List<PackageInfo> resultList = new ArrayList<>();
        try {
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : installedPackages) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    resultList.add(packageInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * True only when the GET_USAGE_STATS app op is MODE_ALLOWED for this process's uid; on API 21
     * and below it is always false.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT <= 21) {
            return false;
        } else {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A null context gets an EmptyCallbackTask posted instead of a CallbackNotifier. Below API 21
     * the check runs on the caller's thread and only the result is posted. From API 21 it runs on
     * the worker thread.
     */
    public static void checkAppForeground(Context context, BoolCallbackBase callback) {
        if (CommonUtils.isNull(context)) {
            if (!CommonUtils.isNull(callback)) {
                if (CommonUtils.isNull(mainHandler)) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new EmptyCallbackTask(callback));
            }
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            notifyResult(callback, isAppInForeground(context));
        } else {
            if (CommonUtils.isNull(executor)) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new ForegroundCheckTask(context, callback));
        }
    }

    /**
     * From API 21 it scans every process for one with IMPORTANCE_FOREGROUND whose package list
     * holds this package. Earlier versions compare the package of the most recent task's top
     * activity. An empty list, a SecurityException or any exception in the process scan gives
     * false.
     */
    private static boolean isAppInForeground(Context context) {
        if (CommonUtils.isNull(context)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        boolean isForeground = false;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcess = activityManager.getRunningAppProcesses();
                if (CommonUtils.isCollectionEmpty(runningAppProcess)) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcess) {
                    if (!CommonUtils.isNull(runningAppProcessInfo) && !CommonUtils.isArrayEmpty(runningAppProcessInfo.pkgList) && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String s : runningAppProcessInfo.pkgList) {
                            if (StringUtils2.contentEquals(s, context.getPackageName())) {
                                isForeground = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);
                if (CommonUtils.isCollectionEmpty(runningTask)) {
                    return false;
                }
                return StringUtils2.contentEquals(runningTask.get(0).topActivity.getPackageName(), context.getPackageName());
            } catch (SecurityException e) {
                return false;
            }
        }
        return isForeground;
    }

    /**
     * Does nothing for a null callback. Otherwise the result is delivered later on the main
     * thread, even when this is called from that thread.
     */
    static void notifyResult(BoolCallbackBase callback, boolean result) {
        if (CommonUtils.isNull(callback)) {
            return;
        }
        if (CommonUtils.isNull(mainHandler)) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new CallbackNotifier(callback, result));
    }

    public interface BoolCallback {
        void onResult(boolean result);
    }

    public static abstract class BoolCallbackBase implements BoolCallback {
        
    }
}
