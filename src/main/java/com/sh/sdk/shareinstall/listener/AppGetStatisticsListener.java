/*
 * Single-method listener; callers test message against null to tell success from failure.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * End of a statistics report: message is null when it was taken, else the reason and its detail.
 */
public interface AppGetStatisticsListener {
    void onGetStatisticsFinish(String message, String detail);
}
