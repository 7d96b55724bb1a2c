/*
 * Config callback started by ConfigListener.start. On a result it unregisters, then runs
 * StatisticsHandler with the holder's context and both app keys, reporting through a
 * StatisticsCallback. On failure it unregisters and calls the fallbackHandler's onStart when one
 * is set.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;

import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.helper.StatisticsHandler;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.params.ConfigResult;

final class ParamsFetchTask extends ConfigCallback {

    final AppContextHolder owner;

    ParamsFetchTask(AppContextHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfigResult(ConfigResult result) {
        if (!CheckUtils.isNull(this)) {
            ConfigManager.getInstance().removeCallback(this);
        }
        StatisticsHandler handler = new StatisticsHandler();
        Context context = this.owner.context;
        String appKey = this.owner.appKey;
        String resultKey = result.getAppKey();
        // The StatisticsCallback keeps this task so it can reach the holder's fallbackHandler.
        handler.handle(context, appKey, resultKey, new StatisticsCallback(this));
    }

    @Override
    public final void onConfigFailed() {
        if (!CheckUtils.isNull(this)) {
            ConfigManager.getInstance().removeCallback(this);
        }
        if (!CheckUtils.isNull(this.owner.fallbackHandler)) {
            this.owner.fallbackHandler.onStart();
        }
    }

}
