/*
 * Two independent checks of whether this app may show notifications. isPostNotificationOpAllowed
 * queries the app op through reflection from API 19, and areNotificationsEnabled asks
 * NotificationManagerCompat from API 24. Each returns false below its API level and on failure, so
 * false can mean blocked or unknown.
 */
package com.sh.sdk.shareinstall.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Method;

public final class NotificationUtils2 {
    public static boolean isPostNotificationOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String applicationPkgName = context.getApplicationContext().getPackageName();
            // The uid comes from this app's own ApplicationInfo, so the op is checked for the
            // calling app itself.
            int applicationUid = applicationInfo.uid;
            try {
                // checkOpNoThrow(int, int, String) and OP_POST_NOTIFICATION are hidden, so reach them by reflection
                Class<?> cls = Class.forName(AppOpsManager.class.getName());
                Method method = cls.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                // The field is static, so the object passed to get is ignored.
                int value = ((Integer) cls.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue();
                int state = ((Integer) method.invoke(appOpsManager, value, applicationUid, applicationPkgName)).intValue();
                // Zero is AppOpsManager.MODE_ALLOWED; other modes, such as ignored or errored,
                // give false.
                return state == 0;
            } catch (Exception e) {
                Logger.logError(e.getMessage());
            }
        }
        return false;
    }

    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            if (notificationManager != null) {
                return notificationManager.areNotificationsEnabled();
            }
        }
        return false;
    }
}
