/*
 * Single-method listener, so a lambda can implement it.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * Receives the install parameters as JSON text; "" when there are none.
 */
public interface AppGetInstallListener {
    void onGetInstallFinish(String info);
}
