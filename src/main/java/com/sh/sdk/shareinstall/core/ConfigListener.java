/*
 * Bridges SdkCore back to AppContextHolder. register stores SdkCore's lifecycle listener as the
 * holder's fallbackHandler. start requests the cloud config with a ParamsFetchTask bound to the
 * same holder.
 */
package com.sh.sdk.shareinstall.core;

import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.core.callback.LifecycleListener;
import com.sh.sdk.shareinstall.core.callback.ListenerRegistrar;

final class ConfigListener implements ListenerRegistrar {

    final AppContextHolder owner;

    ConfigListener(AppContextHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void register(LifecycleListener listener) {
        this.owner.fallbackHandler = listener;
    }

    @Override
    public final void start() {
        ConfigManager.getInstance().requestConfig(this.owner.context, new ParamsFetchTask(this.owner));
    }

}
