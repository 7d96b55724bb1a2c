/*
 * Calls the listener when a close-system-dialogs broadcast carries the reason homekey. Other
 * actions and other reasons are ignored, and so is every broadcast while no listener is set.
 */
package com.pelbelia.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the Home key: the system closes its dialogs with the reason "homekey" when it is pressed.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String REASON = "reason";
    private static final String HOME_KEY = "homekey";

    /**
     * Each call to setHomePressListener replaces it, and setting null turns the callback off.
     */
    private HomePressListener homePressListener;

    public interface HomePressListener {
        void onHomePressed();
    }

    public void setHomePressListener(HomePressListener listener) {
        homePressListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && HOME_KEY.equals(intent.getStringExtra(REASON)) && homePressListener != null) {
            homePressListener.onHomePressed();
        }
    }
}
