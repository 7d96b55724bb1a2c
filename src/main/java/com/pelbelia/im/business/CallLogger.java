package com.pelbelia.im.business;

/**
 * Logging of the call flow, switched off while a call starts.
 */
public class CallLogger {
    public static boolean enabled = true;
}
