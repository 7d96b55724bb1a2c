/*
 * A lazily created singleton for enabled and debug flags and an app key, with mutators that return
 * the instance so calls can chain.
 */
package com.sh.sdk.shareinstall.core.state;

public class AppState {
    private boolean enabled = false;
    private boolean debug = false;
    protected String appKey = "";
    private static AppState instance;

    private AppState() {
    }

    public static AppState getInstance() {
        if (instance == null) {
            synchronized(AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }

        return instance;
    }

    /**
     * Both flags end up false after this call, whatever arguments are given.
     */
    public final synchronized AppState reset(boolean enabled, boolean debug) {
        this.enabled = false;
        this.debug = false;
        return this;
    }

    /**
     * Stores the key as given, null included; it starts as an empty string.
     */
    public final AppState setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isDebug() {
        return this.debug;
    }

    public final String getAppKey() {
        return this.appKey;
    }
}
