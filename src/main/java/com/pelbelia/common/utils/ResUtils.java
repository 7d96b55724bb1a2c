/*
 * Reads string resources in the locale from LocaleUtils by switching the application-wide
 * Resources configuration to that locale before each lookup.
 */
package com.pelbelia.common.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pelbelia.common.CommonAppContext;

import java.util.Locale;

public class ResUtils {

    private static Resources resources = CommonAppContext.sInstance.getResources();

    public static String getLocalizedString(int resId, Object... args) {
        Locale TARGET_LOCALE = LocaleUtils.getLocale();
        Locale former = resources.getConfiguration().locale;
        Configuration config = resources.getConfiguration();
        // The change is made on the shared Resources and is not undone, so later lookups anywhere
        // in the app also see this locale.
        config.setLocale(TARGET_LOCALE);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        resources.updateConfiguration(config, metrics);

        // An empty array still goes through formatting, unlike null.
        String text = args == null ? resources.getString(resId) : resources.getString(resId, args);

        return text;
    }

    public static String getLocalizedString(int resId) {
        // Passes a null argument array, so the resource is read as plain text without formatting.
        return getLocalizedString(resId, (Object[]) null);
    }

}
