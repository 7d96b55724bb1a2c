/*
 * Receives the cloud-config outcome for init and relays it to the SDKInitListener and the holder's
 * fallbackHandler. Every path stops SdkCore's timeout. A result tells the handler to stop, reports
 * success and stores the first-install flag as false. A failure, or a null result, pauses then
 * resumes the handler and reports an error.
 */
package com.sh.sdk.shareinstall.core;

import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.engine.SdkCore;
import com.sh.sdk.shareinstall.listener.SDKInitListener;
import com.sh.sdk.shareinstall.params.ConfigResult;

final class InitCallback extends ConfigCallback {

    final AppContextHolder owner;
    final SDKInitListener listener;

    InitCallback(AppContextHolder owner, SDKInitListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onConfigError(ConfigResult result) {
        // This path does not unregister the callback; only a null result, by going through
        // onConfigFailed, does.
        SdkCore.getInstance().stopTimeout();
        if (CheckUtils.isNull(result)) {
            this.onConfigFailed();
        } else {
            if (!CheckUtils.isNull(this.owner.fallbackHandler)) {
                // The result's numeric source is handed to the handler as text.
                this.owner.fallbackHandler.onMessage("" + result.getSource());
            }
        }
    }

    @Override
    public final void onConfigResult(ConfigResult result) {
        if (!CheckUtils.isNull(this)) {
            // Unregisters itself from ConfigManager before handling the result.
            ConfigManager.getInstance().removeCallback(this);
        }
        SdkCore.getInstance().stopTimeout();
        if (CheckUtils.isNull(result)) {
            this.onConfigFailed();
        } else {
            if (!CheckUtils.isNull(this.owner.fallbackHandler)) {
                this.owner.fallbackHandler.onStop();
            }
            if (!CheckUtils.isNull(this.listener)) {
                this.listener.onSuccess();
            }
            // Written only after success, so a failed init leaves the next launch still counted as
            // a first install.
            PrefsUtil.putBoolean(this.owner.context, "is_si_first", false);
        }
    }

    @Override
    public final void onConfigFailed() {
        if (!CheckUtils.isNull(this)) {
            ConfigManager.getInstance().removeCallback(this);
        }
        SdkCore.getInstance().stopTimeout();
        if (!CheckUtils.isNull(this.owner.fallbackHandler)) {
            this.owner.fallbackHandler.onPause();
            this.owner.fallbackHandler.onResume();
        }
        AppContextHolder.notifyInitError(this.listener, "云控参数获取失败");
    }
}
