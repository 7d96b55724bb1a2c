package com.tencent.cos.xml.utils;

/**
 * Replacement of the Tencent COS SDK's StringUtils (the SDK is not served): the one member the app
 * calls.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
