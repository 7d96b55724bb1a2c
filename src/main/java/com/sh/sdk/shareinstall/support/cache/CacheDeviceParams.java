package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.app.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.ObjectUtil;
import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.support.cache.api.IBaseCache;

import java.util.Map;

/**
 * @desc: 基本设备属性获取
 */
final class CacheDeviceParams implements IBaseCache {

    /**
     * Uses the holder's context each call; no value is cached here.
     */
    @Override
    public final Map<String, String> getCommonParamsMap() {
        return ParamsUtil.getCommonParams(AppContextHolder.getInstance().getContext());
    }

    /**
     * Despite the name, returns DeviceInfo.getAppQid, not the value from ParamsUtil.getTrueImei.
     */
    @Override
    public final String getTrueImei(Context context) {
        // A null argument falls back to the application context from AppContextHolder.
        if (ObjectUtil.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return DeviceInfo.getAppQid(context);
    }

    @Override
    public final String getAppKey(Context context) {
        if (ObjectUtil.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }
        return DeviceInfo.getAppKey(context);
    }

}
