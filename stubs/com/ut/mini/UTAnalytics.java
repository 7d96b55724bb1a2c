// Plain stand-in for the UT user-tracking SDK that Umeng push loads (an analytics service, not served):
// hits are built and dropped; nothing is reported.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker tracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
    }

    public UTTracker getTracker(String trackId) {
        return tracker;
    }
}
