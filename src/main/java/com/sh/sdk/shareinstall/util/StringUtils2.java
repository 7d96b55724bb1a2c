/*
 * Null-safe content comparison for any CharSequence types, removal of all whitespace, and removal
 * of one administrative-region word from a place name.
 */
package com.sh.sdk.shareinstall.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils2 {

    /**
     * The same reference, including both null, is equal, and exactly one null is not. Two Strings
     * use String.equals. Other mixes, such as a String and a StringBuilder both holding "ab",
     * compare length first and then each char.
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if ((cs1 == null) || (cs2 == null)) {
            return false;
        }
        int str1Length = cs1.length();
        if (str1Length == cs2.length()) {
            if ((cs1 instanceof String) && (cs2 instanceof String)) {
                return cs1.equals(cs2);
            }
            for (int i = 0; i < str1Length; i++) {
                if (cs1.charAt(i) != cs2.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static String removeWhitespace(String input) {
        String res = "";
        if (input != null) {
            // The \s* alternative removes every whitespace run; its empty matches replace nothing,
            // so "a b\n" becomes "ab".
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(input);
            res = m.replaceAll("");
        }
        return res;
    }

    // Removes the first administrative-region word (province, city, district, ...) from the name.
    public static String stripRegionSuffix(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        // The leftmost match is removed wherever it sits, and alternatives are tried in order at
        // that spot, so 自治州 wins over 自治. For example, 广东省 gives 广东.
        Pattern localPattern = Pattern.compile("省|市|自治州|自治区|地区|林区|自治|特别行政区|新区");
        Matcher localMatcher = localPattern.matcher(original);
        if (localMatcher.find()) {
            return localMatcher.replaceFirst("");
        }
        return original;
    }
}
