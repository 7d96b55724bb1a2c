package com.pelbelia.common;

/**
 * Constants shared by the modules.
 */
public class CommonConstants {

    /** The styles of the one-click login page. */
    public enum AuthViewType {
        FULL_PORT, CUSTOM_XML
    }
}
