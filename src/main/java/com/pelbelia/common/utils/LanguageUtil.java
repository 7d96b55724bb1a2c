/*
 * A stateless eager singleton: getLang reads the language code of LocaleUtils.getLocale on each
 * call, so it follows whatever that returns.
 */
package com.pelbelia.common.utils;

/** The app's language, as sent to the web pages (e.g. "zh"). */
public class LanguageUtil {
    private static final LanguageUtil INSTANCE = new LanguageUtil();

    public static LanguageUtil getInstance() {
        return INSTANCE;
    }

    public String getLang() {
        return LocaleUtils.getLocale().getLanguage();
    }
}
