/*
 * Implements StorageProvider for the STATISTICAL module by forwarding calls. Device identifiers go
 * to DeviceInfo, common parameters and the SDK version go to ParamsUtil, and preference reads and
 * writes go to PrefsUtil. Identifier lookups replace a null context with the one from
 * AppContextHolder. The preference methods pass the given context straight to PrefsUtil unchanged.
 * Version name and platform are returned as fixed strings.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.core.storage.StorageProvider;

import java.util.Map;

/**
 * @desc: 依赖接口实现
 */
final class SdkStorageAdapter implements StorageProvider {

    /**
     * Returns the common request parameters from ParamsUtil, not the stored preferences.
     */
    @Override
    public final Map<String, String> getAll() {
        return ParamsUtil.getCommonParams(AppContextHolder.getInstance().getContext());
    }

    @Override
    public final String getAppQid(Context context) {
        // As in CacheDeviceParams.getTrueImei, the app qid comes from DeviceInfo.getDateQid.
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return DeviceInfo.getDateQid(context);
    }

    @Override
    public final String getImei(Context context) {
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return DeviceInfo.getImei(context);
    }

    @Override
    public final String getChannel() {
        return DeviceInfo.getChannel(AppContextHolder.getInstance().getContext());
    }

    @Override
    public final String getTrueImei(Context context) {
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }
        return DeviceInfo.getTrueImei(context);
    }

    @Override
    public final String getLocalImei(Context context) {
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return DeviceInfo.getLocalImei(context);
    }

    @Override
    public final String getSdkVersion() {
        return ParamsUtil.getSdkVersion();
    }

    @Override
    public final boolean putBoolean(Context context, String file, String name, boolean value) {
        return PrefsUtil.putBooleanByGroup(context, file, name, value);
    }

    /**
     * The file argument is used as the PrefsUtil group, and value is passed as the default
     * argument of getBooleanByGroup.
     */
    @Override
    public final boolean getBoolean(Context context, String file, String name, boolean value) {
        return PrefsUtil.getBooleanByGroup(context, file, name, value);
    }

    @Override
    public final boolean putStringByGroup(Context context, String group, String name, String value) {
        return PrefsUtil.putStringByGroup(context, group, name, value);
    }

    @Override
    public final String getStringByGroup(Context context, String group, String name, String def) {
        return PrefsUtil.getStringByGroup(context, group, name, def);
    }

    /**
     * putLong and getLong are scoped to a group, while remove, putString and getString below take
     * no group and use PrefsUtil's plain key methods.
     */
    @Override
    public final boolean putLong(Context context, String group, String name, long value) {
        return PrefsUtil.putLongByGroup(context, group, name, value);
    }

    @Override
    public final long getLong(Context context, String group, String name, long def) {
        return PrefsUtil.getLongByGroup(context, group, name, def);
    }

    @Override
    public final boolean remove(Context context, String key) {
        return PrefsUtil.remove(context, key);
    }

    @Override
    public final boolean putString(Context context, String key, String value) {
        return PrefsUtil.putString(context, key, value);
    }

    @Override
    public final String getString(Context context, String key, String def) {
        return PrefsUtil.getString(context, key, def);
    }

    /**
     * Version name and platform are constant literals, not values read from the build or the
     * device.
     */
    @Override
    public final String getVersionName() {
        return "1.2.7";
    }

    @Override
    public final String getPlatform() {
        return "notify";
    }

}
