/*
 * Each start call raises launch_count in BASE_GROUP by one and stamps session_start with the
 * current time, as two separate commits.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;

import com.sh.sdk.shareinstall.core.storage.PrefConstants;

/**
 * Counts the app's launches (sessions) and keeps the start time of the current one.
 */
public final class SessionHelper {
    private static final SessionHelper INSTANCE = new SessionHelper();

    public static SessionHelper getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        // The first launch reads 0 and stores 1; without a context the read gives 0 and both
        // writes do nothing.
        long launches = PrefsUtil.getLongByGroup(context, PrefConstants.BASE_GROUP, "launch_count", 0L);
        PrefsUtil.putLongByGroup(context, PrefConstants.BASE_GROUP, "launch_count", launches + 1);
        PrefsUtil.putLongByGroup(context, PrefConstants.BASE_GROUP, "session_start", System.currentTimeMillis());
    }
}
