/*
 * Takes a LifecycleListener through register and separately exposes a start call.
 */
package com.sh.sdk.shareinstall.core.callback;

public interface ListenerRegistrar {
    void register(LifecycleListener listener);
    void start();
}
