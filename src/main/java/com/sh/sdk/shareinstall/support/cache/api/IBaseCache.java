/*
 * Contract for the values of the BASE cache module: a shared parameter map, the device IMEI and
 * the app key.
 */
package com.sh.sdk.shareinstall.support.cache.api;

import android.content.Context;

import java.util.Map;

/**
 * Basic device values of the cache module BASE.
 */
public interface IBaseCache {
    Map<String, String> getCommonParamsMap();

    String getTrueImei(Context context);

    String getAppKey(Context context);
}
