/*
 * Two methods, so implementers need a class; onError carries the reason as text.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * Answer to ShareInstall.init: the config came from the attribution server, or why not.
 */
public interface SDKInitListener {
    void onSuccess();

    void onError(String message);
}
