/*
 * Turns a string into hex text by XOR-ing each char with the fixed key in xorKey.
 */
package com.sh.sdk.shareinstall.util;

public final class AppInfoEncoder {
    static final char[] xorKey = "appinfo".toCharArray();

    // XORs each char with the repeating key and writes it as two upper-case hex digits.
    public static String encodeXorHex(String paramString) {
        char[] stringArray = paramString.toCharArray();
        StringBuilder resultBuilder = new StringBuilder();
        int index = 0;
        for (int counter = 0; counter < stringArray.length; counter++) {
            // Wraps the key position after seven chars, so the eighth char uses the first key char
            // again.
            if (index == xorKey.length) {
                index = 0;
            }
            String hexString = Integer.toHexString(stringArray[counter] ^ xorKey[index]);
            // Only one-digit values get padded; for example 'b' (0x62) ^ 'a' (0x61) = 3 gives
            // "03". An XOR result above 0xFF keeps every digit, so the output is not fixed width
            // for such input.
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            resultBuilder.append(hexString.toUpperCase());
            index++;
        }
        return resultBuilder.toString();
    }
}
