/*
 * Compares a given version name with the installed app's own, reading the latter from the package
 * manager and caching it in a static field.
 */
package com.pelbelia.common.utils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.pelbelia.common.CommonAppContext;

public class VersionUtil {

    private static String cachedVersionName;

    /**
     * Empty input or an unreadable own version counts as the same version, so only two known,
     * differing names return false.
     */
    public static boolean isSameVersion(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return true;
        }
        String myVersionName = getVersionName();
        if (TextUtils.isEmpty(myVersionName)) {
            return true;
        }
        return myVersionName.equals(versionName);
    }

    public static String getVersionName() {
        // An empty cache triggers a new lookup, so a failed read is retried on the next call.
        if (TextUtils.isEmpty(cachedVersionName)) {
            try {
                PackageInfo packageInfo = CommonAppContext.sInstance.getPackageManager().getPackageInfo(CommonAppContext.sInstance.getPackageName(), 0);
                cachedVersionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedVersionName;
    }
}
