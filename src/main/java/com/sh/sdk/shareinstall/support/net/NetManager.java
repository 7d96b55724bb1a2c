/*
 * Hands out transport implementations by key, creating each one on first request and reusing it
 * afterwards; only the HTTP key is known, and any other key gets null.
 */
package com.sh.sdk.shareinstall.support.net;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Transport modules by key; "1" is the HTTP transport to the attribution server.
 */
public final class NetManager {
    public static final String HTTP = "1";

    private static final NetManager INSTANCE = new NetManager();

    private final ConcurrentHashMap<String, Object> impls = new ConcurrentHashMap<>();

    public static NetManager getInstance() {
        return INSTANCE;
    }

    /** True when the module exists (it is built on first use). */
    public boolean registerNet(String module) {
        return getNetImpl(module) != null;
    }

    public Object getNetImpl(String module) {
        if (!HTTP.equals(module)) {
            return null;
        }
        // computeIfAbsent on the concurrent map builds the sender at most once, even when threads
        // race.
        return impls.computeIfAbsent(module, m -> new HttpSender());
    }
}
