/*
 * Handles the config outcome for a registration report. After unregistering, success or error
 * depends only on whether SdkCore reports itself registered when the config arrives. A config
 * failure always reports an error.
 */
package com.sh.sdk.shareinstall.core;

import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.engine.SdkCore;
import com.sh.sdk.shareinstall.listener.OnReportRegisterListener;
import com.sh.sdk.shareinstall.params.ConfigResult;

final class ReportRegisterCallback extends ConfigCallback {

    final AppContextHolder owner;
    final OnReportRegisterListener listener;

    ReportRegisterCallback(AppContextHolder owner, OnReportRegisterListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onConfigResult(ConfigResult result) {
        if (!CheckUtils.isNull(this)) {
            ConfigManager.getInstance().removeCallback(this);
        }

        // The result's contents are not read; only SdkCore's registered state decides the outcome.
        if (SdkCore.getInstance().isRegistered()) {
            if (!CheckUtils.isNull(this.listener)) {
                this.listener.onSuccess();
            }
        } else if (!CheckUtils.isNull(this.listener)) {
            this.listener.onError();
        }

    }

    @Override
    public final void onConfigFailed() {
        if (!CheckUtils.isNull(this)) {
            ConfigManager.getInstance().removeCallback(this);
        }
        if (!CheckUtils.isNull(this.listener)) {
            this.listener.onError();
        }
    }
}
