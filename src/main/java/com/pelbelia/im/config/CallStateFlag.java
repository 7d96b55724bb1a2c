/*
 * Static pass-through to one shared boolean field on the AppConfig singleton; setInCall writes it
 * and isCalling reads it, with no checks or locking.
 */
package com.pelbelia.im.config;

import com.pelbelia.common.AppConfig;

/**
 * Whether a voice or video call is going on (kept in AppConfig.inCall).
 */
public class CallStateFlag {

    public static void setInCall(boolean inCall) {
        AppConfig.getInstance().inCall = inCall;
    }

    public static boolean isCalling() {
        return AppConfig.getInstance().inCall;
    }
}
