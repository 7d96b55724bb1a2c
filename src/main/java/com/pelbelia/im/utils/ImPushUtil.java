/*
 * Keeps one lazily made instance. getPushID reads the id stored under imPushId in preferences on
 * every call, so a value saved later is seen at once.
 */
package com.pelbelia.im.utils;

import com.pelbelia.common.utils.PreferenceUtil;

/**
 * The push id that the IM service delivers this device's notifications to.
 */
public class ImPushUtil {
    private static ImPushUtil instance;

    public static ImPushUtil getInstance() {
        if (instance == null) {
            synchronized (ImPushUtil.class) {
                if (instance == null) {
                    instance = new ImPushUtil();
                }
            }
        }
        return instance;
    }

    public String getPushID() {
        return PreferenceUtil.getInstance().getString("imPushId");
    }
}
