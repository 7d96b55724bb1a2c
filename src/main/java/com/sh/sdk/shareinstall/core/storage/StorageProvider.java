/*
 * A pluggable storage and device-info contract that StorageFacade and DeviceInfo reach through
 * StorageProviderHolder. It combines grouped typed preferences, an ungrouped string get and put,
 * removal by name, a bulk getAll, and read-only getters for identifiers, channel, platform and
 * version details.
 */
package com.sh.sdk.shareinstall.core.storage;

import android.content.Context;

import java.util.Map;

public interface StorageProvider {
    Map<String, String> getAll();

    boolean getBoolean(Context context, String group, String key, boolean defaultValue);

    long getLong(Context context, String group, String key, long defaultValue);

    /**
     * This ungrouped string pair is what DeviceInfo uses to cache its ids.
     */
    String getString(Context context, String key, String defaultValue);

    boolean putBoolean(Context context, String group, String key, boolean value);

    boolean putLong(Context context, String group, String key, long value);

    boolean putString(Context context, String key, String value);

    boolean putStringByGroup(Context context, String group, String key, String value);

    boolean remove(Context context, String name);

    String getChannel();

    String getStringByGroup(Context context, String group, String key, String defaultValue);
    String getImei(Context context);
    String getTrueImei(Context context);
    String getLocalImei(Context context);
    String getAppQid(Context context);
    String getPlatform();
    String getSdkVersion();
    String getVersionName();
}
