/*
 * Gives the news code one place for the ids it sends. The key comes from the manifest through the
 * SDK's DeviceInfo, and the device id falls back from the phone's IMEI to the install's own id.
 * The config is whatever setConfig stored last.
 */
package com.zalvabex.news;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.zalvabex.news.model.AppConfig;

/**
 * The ids the news SDK sends: the app's key (the one ShareInstall was started with), the device
 * id, and the news server's config as the last feed page brought it.
 */
public final class ImeiManager {
    private static final ImeiManager INSTANCE = new ImeiManager();

    /**
     * volatile, so a config stored by one thread is seen by the others without locking.
     */
    private volatile AppConfig config;

    public static ImeiManager getInstance() {
        return INSTANCE;
    }

    /** "" before ShareInstall.init. */
    public String getAppKey() {
        // Uses the context held by AppContextHolder, so the caller passes none; without one,
        // DeviceInfo.getAppKey returns "".
        return DeviceInfo.getAppKey(AppContextHolder.getInstance().getContext());
    }

    /** The phone's IMEI, or the id made for this install when it cannot be read. */
    public String getImei(Context context) {
        String imei = DeviceInfo.getImei(context);
        // TextUtils.isEmpty treats null and "" alike, so both fall back.
        return TextUtils.isEmpty(imei) ? DeviceInfo.getLocalImei(context) : imei;
    }

    /** Null until a feed page came. */
    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }
}
