/*
 * Builds one-line messages for connect, reject and hang-up and passes them to LogUtil under the
 * tag Call, only while enabled is true.
 */
package com.pelbelia.im.business;

import com.pelbelia.common.utils.LogUtil;

/**
 * Logging of the call flow, switched off while a call starts.
 */
public class CallLogger {
    /**
     * Public and static, so any code may flip it; it starts true.
     */
    public static boolean enabled = true;

    public static void logConnect(int chatType, String peerUid) {
        log("connect type " + chatType + " with " + peerUid);
    }

    public static void logReject(int chatType, String peerUid) {
        log("reject type " + chatType + " from " + peerUid);
    }

    public static void logHangUp(int chatType, String sessionId, String peerUid) {
        log("hang up type " + chatType + " session " + sessionId + " with " + peerUid);
    }

    /**
     * Callers build the message string before this check, so turning logging off saves only the
     * LogUtil call.
     */
    private static void log(String msg) {
        if (enabled) {
            LogUtil.log("Call", msg);
        }
    }
}
