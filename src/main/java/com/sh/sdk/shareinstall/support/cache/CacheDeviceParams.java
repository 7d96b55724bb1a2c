/*
 * Implements IBaseCache by delegating to ParamsUtil and DeviceInfo; LocalCacheManager creates it
 * for the BASE module and caches it.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.support.cache.api.IBaseCache;

import java.util.Map;

/**
 * @desc: 基本设备属性获取
 */
final class CacheDeviceParams implements IBaseCache {

    @Override
    public final Map<String, String> getCommonParamsMap() {
        // Takes no context argument and always reads the common parameters through
        // AppContextHolder's context.
        return ParamsUtil.getCommonParams(AppContextHolder.getInstance().getContext());
    }

    /**
     * Despite the name, returns DeviceInfo.getDateQid, not the value from DeviceInfo.getTrueImei.
     */
    @Override
    public final String getTrueImei(Context context) {
        // A null context is replaced by the context from AppContextHolder before lookup; getAppKey
        // below does the same.
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return DeviceInfo.getDateQid(context);
    }

    @Override
    public final String getAppKey(Context context) {
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }
        return DeviceInfo.getAppKey(context);
    }

}
