/*
 * Rate-limits actions through one static timestamp that both methods read and overwrite, so a call
 * to either one resets the window for the other.
 */
package com.pelbelia.common.utils;

public class ClickUtils {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        // Example: after a true at 1000 ms, a call at 1400 ms returns false and keeps 1000 stored,
        // so 1600 ms is the earliest next true.
        if (curTime - lastClickTime < 600) {
            return false;
        } else {
            lastClickTime = curTime;
            return true;
        }
    }

    public static boolean isFastClickWithin(int within) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < within) {
            return false;
        } else {
            lastClickTime = curTime;
            return true;
        }
    }

}
