/*
 * Builds the form fields sent with every call to the attribution server. They come from the key
 * saved by saveAppKey, the device ids, model, brand and versions, and the channel and location
 * stored in BASE_GROUP. A fresh HashMap is returned each time, so callers such as
 * SdkCore.dotActivity can add their own fields.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;

import com.sh.sdk.shareinstall.core.storage.PrefConstants;
import com.sh.sdk.shareinstall.util.DeviceUtils;
import com.sh.sdk.shareinstall.util.ManufacturerNames;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request to the attribution server carries: app key and device data.
 */
public final class ParamsUtil {
    /**
     * Process-wide value; it stays "" until saveAppKey is called and is sent that way.
     */
    private static String appKey = "";

    public static void saveAppKey(String key) {
        // Null becomes "" so the appkey field is always present.
        appKey = key == null ? "" : key;
    }

    public static String getSdkVersion() {
        return "1.2.7";
    }

    /** Empty without a context. */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        if (context == null) {
            return params;
        }
        params.put("appkey", appKey);
        params.put("imei", DeviceInfo.getImei(context));
        params.put("local_imei", DeviceInfo.getLocalImei(context));
        params.put("android_id", String.valueOf(DeviceUtils.getAndroidId(context)));
        params.put("model", DeviceUtils.getDeviceModel());
        params.put("brand", ManufacturerNames.getInstance().getBrandName());
        params.put("os", DeviceUtils.getOsVersion());
        params.put("app_version", String.valueOf(DeviceUtils.getAppVersion(context)));
        params.put("sdk_version", getSdkVersion());
        params.put("channel", DeviceInfo.getChannel(context));
        params.put("location", PrefsUtil.getStringByGroup(context, PrefConstants.BASE_GROUP, "location", ""));
        return params;
    }
}
