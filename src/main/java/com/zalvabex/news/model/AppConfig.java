/*
 * Immutable value object holding one setting, the full-refresh interval in milliseconds, fixed at
 * construction.
 */
package com.zalvabex.news.model;

/**
 * The news server's settings for this app: after how long (ms) a refresh is a full one again.
 */
public class AppConfig {
    private final long fullRefreshTime;

    public AppConfig(long fullRefreshTime) {
        this.fullRefreshTime = fullRefreshTime;
    }

    public long getFullRefreshTime() {
        return fullRefreshTime;
    }
}
