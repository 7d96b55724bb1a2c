/*
 * Fetches the NotificationManager once, at construction, and cancel removes every notification
 * this app has posted.
 */
package com.pelbelia.im.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications in the status bar.
 */
public class NotificationUtils {
    private final NotificationManager manager;

    public NotificationUtils(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Takes away the app's notifications (the incoming call's among them). */
    public void cancel() {
        manager.cancelAll();
    }
}
