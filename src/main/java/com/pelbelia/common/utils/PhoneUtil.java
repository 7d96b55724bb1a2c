/*
 * Checks a string against a single mobile-number pattern.
 */
package com.pelbelia.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers as the sign-in accepts them.
 */
public class PhoneUtil {
    /**
     * Anchored at both ends, so spaces, a country prefix or a twelfth digit fail; \d matches only
     * ASCII digits here.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
