/*
 * Adds two app-level values to the device ids inherited from the core DeviceInfo: the key read
 * from the manifest meta-data, and the channel ConfigManager stored in BASE_GROUP.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sh.sdk.shareinstall.core.storage.PrefConstants;

/**
 * The app's attribution key (manifest meta-data com.shareinstall.APP_KEY) and channel, besides the
 * device ids of core.device.DeviceInfo.
 */
public abstract class DeviceInfo extends com.sh.sdk.shareinstall.core.device.DeviceInfo {

    /** "" without a context or without the meta-data. */
    public static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData == null ? null : info.metaData.getString("com.shareinstall.APP_KEY");
            // trim drops whitespace around the key as written in the manifest, so " abc " becomes
            // "abc".
            return key == null ? "" : key.trim();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel the attribution server gave this app, saved with the config. */
    public static String getChannel(Context context) {
        // Returns "" until a getConfig reply has been parsed and saved; a null context also yields
        // "".
        return PrefsUtil.getStringByGroup(context, PrefConstants.BASE_GROUP, "sp_si_channel", "");
    }
}
