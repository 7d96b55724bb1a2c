/*
 * A static front over the StorageProvider in StorageProviderHolder, with every method synchronized
 * on StorageFacade.class so calls through it run one at a time. Ungrouped boolean, string and long
 * accessors route to the grouped ones with PrefConstants.DEFAULT_GROUP. Identifier, channel and
 * version getters pass straight through to the provider.
 */
package com.sh.sdk.shareinstall.core.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class StorageFacade {

    public static synchronized Map<String, String> getAll() {
        StorageProvider p = getProvider();
        // A fresh empty map stands in for a missing provider or a null result.
        return p != null && p.getAll() != null ? p.getAll() : new HashMap<String, String>();
    }

    public static synchronized boolean putBoolean(Context context, String key, boolean valued) {
        return putBooleanByGroup(context, PrefConstants.DEFAULT_GROUP, key, valued);
    }

    public static synchronized boolean getBoolean(Context context, String key, boolean defalutValued) {
        return getBooleanByGroup(context, PrefConstants.DEFAULT_GROUP, key, defalutValued);
    }

    /**
     * Goes to the provider's putStringByGroup with the default group, not to the ungrouped
     * putString that DeviceInfo uses; getString likewise pairs with getStringByGroup.
     */
    public static synchronized boolean putString(Context context, String key, String valued) {
        return putStringByGroup(context, PrefConstants.DEFAULT_GROUP, key, valued);
    }

    public static synchronized String getString(Context context, String key, String defaultValued) {
        return getStringByGroup(context, PrefConstants.DEFAULT_GROUP, key, defaultValued);
    }

    public static synchronized boolean putLong(Context context, String key, long value) {
        return putLongByGroup(context, PrefConstants.DEFAULT_GROUP, key, value);
    }

    public static synchronized long getLong(Context context, String key, long defalutValued) {
        return getLongByGroup(context, PrefConstants.DEFAULT_GROUP, key, defalutValued);
    }

    private static synchronized boolean putBooleanByGroup(Context context, String group, String key, boolean value) {
        StorageProvider p = getProvider();
        // Writes report false when no provider is registered.
        return p == null ? false : p.putBoolean(context, group, key, value);
    }

    private static synchronized boolean getBooleanByGroup(Context context, String group, String key, boolean defaultValued) {
        StorageProvider p = getProvider();
        // With no provider the caller's default is ignored and false is returned; the string and
        // long getters likewise return "" and 0.
        return p == null ? false : p.getBoolean(context, group, key, defaultValued);
    }

    public static synchronized boolean putStringByGroup(Context context, String group, String key, String value) {
        StorageProvider p = getProvider();
        return p == null ? false : p.putStringByGroup(context, group, key, value);
    }

    public static synchronized String getStringByGroup(Context context, String group, String key, String defaultValue) {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getStringByGroup(context, group, key, defaultValue);
    }

    private static synchronized boolean putLongByGroup(Context context, String group, String key, long value) {
        StorageProvider p = getProvider();
        return p == null ? false : p.putLong(context, group, key, value);
    }

    private static synchronized long getLongByGroup(Context context, String group, String key, long defaultValue) {
        StorageProvider p = getProvider();
        return p == null ? 0L : p.getLong(context, group, key, defaultValue);
    }

    /**
     * Takes a single name with no group, so its scope is left to the provider.
     */
    public static synchronized boolean remove(Context context, String name) {
        StorageProvider p = getProvider();
        return p == null ? false : p.remove(context, name);
    }

    public static synchronized String getVersionName() {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getVersionName();
    }

    public static synchronized String getAppQid(Context context) {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getAppQid(context);
    }

    public static synchronized String getPlatform() {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getPlatform();
    }

    /**
     * Unlike DeviceInfo.getImei, this asks the provider, so the result depends on its
     * implementation.
     */
    public static synchronized String getImei(Context context) {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getImei(context);
    }

    public static synchronized String getChannel() {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getChannel();
    }

    public static synchronized String getTrueImei(Context context) {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getTrueImei(context);
    }

    public static synchronized String getLocalImei(Context context) {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getLocalImei(context);
    }


    public static synchronized String getSdkVersion() {
        StorageProvider p = getProvider();
        return p == null ? "" : p.getSdkVersion();
    }

    public static synchronized int isAvailable() {
        StorageProvider p = getProvider();
        // Returns 0 with no provider and 127 otherwise; no other value can result.
        int supportType = 0;
        if (p == null) {
            return supportType;
        }

        supportType |= 127;
        return supportType;
    }

    /**
     * When called from the other synchronized static methods, this re-enters the same class lock,
     * which Java monitors allow.
     */
    private static synchronized StorageProvider getProvider() {
        StorageProviderHolder h = StorageProviderHolder.getInstance();
        return h == null ? null : h.getProvider();
    }
}
