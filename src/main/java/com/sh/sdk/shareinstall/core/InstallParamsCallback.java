/*
 * Handles the config outcome for an install-params request. With a result, it unregisters and
 * hands the context, the stored app key and the result's app key to InstallParamsHandler along
 * with the listener. A null result or a failure unregisters and reports an empty string.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;

import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.helper.InstallParamsHandler;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.params.ConfigResult;

final class InstallParamsCallback extends ConfigCallback {

    final AppContextHolder owner;

    final AppGetInstallListener listener;

    InstallParamsCallback(AppContextHolder owner, AppGetInstallListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onConfigResult(ConfigResult result) {
        if (CheckUtils.isNull(result)) {
            // A null result takes the failure path, which also unregisters.
            this.onConfigFailed();
        } else {
            if (!CheckUtils.isNull(this)) {
                ConfigManager.getInstance().removeCallback(this);
            }
            InstallParamsHandler handler = new InstallParamsHandler();
            Context context = this.owner.context;
            String appKey = this.owner.appKey;
            // Passes both the locally stored key and the key carried by the config result.
            handler.handle(context, appKey, result.getAppKey(), this.listener);
        }
    }

    @Override
    public final void onConfigFailed() {
        if (!CheckUtils.isNull(this)) {
            ConfigManager.getInstance().removeCallback(this);
        }
        if (!CheckUtils.isNull(this.listener)) {
            // An empty string tells the app no install parameters were found.
            this.listener.onGetInstallFinish("");
        }
    }
}
