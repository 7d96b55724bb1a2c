/*
 * Always returns Simplified Chinese, whatever the device's language.
 */
package com.pelbelia.common.utils;

import java.util.Locale;

/**
 * The language the app shows its texts in.
 */
public class LocaleUtils {

    public static Locale getLocale() {
        return Locale.SIMPLIFIED_CHINESE;
    }
}
