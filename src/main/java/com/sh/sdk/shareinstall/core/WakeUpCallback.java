/*
 * Handles the config outcome for a wake-up request. After unregistering, a result passes the
 * holder's context, the original Intent and the stored app key to WakeUpHandler with the listener.
 * A failure reports an empty string to the listener.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Intent;

import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.helper.WakeUpHandler;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.sh.sdk.shareinstall.params.ConfigResult;

final class WakeUpCallback extends ConfigCallback {

    final AppContextHolder owner;
    final Intent intent;
    final AppGetWakeUpListener listener;

    WakeUpCallback(AppContextHolder owner, Intent intent, AppGetWakeUpListener listener) {
        this.owner = owner;
        this.intent = intent;
        this.listener = listener;
    }

    @Override
    public final void onConfigResult(ConfigResult result) {
        if (!CheckUtils.isNull(this)) {
            ConfigManager.getInstance().removeCallback(this);
        }
        // The config result is not read, so a null result still goes to the handler.
        new WakeUpHandler().handle(this.owner.context, this.intent, this.owner.appKey, this.listener);
    }

    @Override
    public final void onConfigFailed() {
        if (!CheckUtils.isNull(this)) {
            ConfigManager.getInstance().removeCallback(this);
        }
        if (!CheckUtils.isNull(this.listener)) {
            // An empty string tells the app no wake-up parameters were found.
            this.listener.onGetWakeUpFinish("");
        }
    }
}
