/*
 * Maps each lifecycle callback to one log line, debug for normal states and error for failures. It
 * keeps no state, so one instance can be shared; SdkCore's timeout also reports through onFailure.
 */
package com.sh.sdk.shareinstall.support.observer;

import com.sh.sdk.shareinstall.core.callback.LifecycleListener;
import com.sh.sdk.shareinstall.util.Logger;

/**
 * Observes the SDK's statistics run (the lifecycle listener SdkCore hands to its registrar) and
 * logs each state it reaches.
 */
public class StateObserver implements LifecycleListener {

    @Override
    public void onPause() {
        Logger.logDebug("config failed: statistics paused");
    }

    @Override
    public void onResume() {
        Logger.logDebug("statistics resumed");
    }

    @Override
    public void onStop() {
        Logger.logDebug("initialised");
    }

    @Override
    public void onMessage(String msg) {
        Logger.logDebug("config source " + msg);
    }

    @Override
    public void onStart() {
        Logger.logDebug("statistics started");
    }

    @Override
    public void onFailure(String msg) {
        Logger.logError("statistics failed: " + msg);
    }
}
