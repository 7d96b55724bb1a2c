/*
 * Single-method listener, so a lambda can implement it; info is JSON text.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * Receives the parameters of the link that woke the app, as JSON text; "" when there are none.
 */
public interface AppGetWakeUpListener {
    void onGetWakeUpFinish(String info);
}
