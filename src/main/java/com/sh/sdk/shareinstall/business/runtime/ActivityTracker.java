/*
 * Registers itself for activity lifecycle callbacks on the Application and, on every activity
 * resume, writes the current time into the SDK's preferences. All other callbacks are left empty.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.core.storage.PrefConstants;

/**
 * Keeps the time the app was last brought to the front (an activity resumed).
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static void registerLifecycle(Context context) {
        // Only an Application can take these callbacks, so any other application context is
        // skipped without notice. Each call registers a new tracker, so two calls write the time
        // twice on every resume.
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Milliseconds since the epoch, written on every resume of any activity, including when
        // the user moves between activities inside the app.
        PrefsUtil.putLongByGroup(activity, PrefConstants.BASE_GROUP, "last_active_time", System.currentTimeMillis());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
