/*
 * Converts between byte arrays and standard padded Base64 text using the A–Z, a–z, 0–9, '+', '/'
 * alphabet, with lookup tables built once in the static block at the end. encode turns each 24-bit
 * triplet into four characters and pads a trailing one or two bytes. decode strips whitespace in
 * place, requires a multiple of four characters, and validates every character and the final
 * padded group. Both return null for null input, and decode also returns null for malformed text
 * instead of throwing.
 */
package com.pelbelia.common.wallet.crypto;

public final class Base64Codec {

    private static boolean isPadding(char c) {
        return c == PAD_CHAR;
    }

    /**
     * The c < 128 test must come first so the lookup never indexes past the table's 128 entries; a
     * -1 entry marks a character outside the alphabet, the padding character included.
     */
    private static boolean isValidBase64Char(char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static String encode(byte[] b) {
        if (b == null) {
            return null;
        } else {
            // Empty input gives an empty string. Lengths are counted in bits, so the remainder
            // below is always 0, 8 or 16.
            int lengthDataBits = b.length * 8;
            if (lengthDataBits == 0) {
                return "";
            }
            int fewerThan24bits = lengthDataBits % 24;
            int numberTriplets = lengthDataBits / 24;
            // There is one four-character group per full triplet, plus one for any tail. For
            // example, 5 bytes are 40 bits, which is one triplet with 16 bits left over, so the
            // output has 8 characters.
            char[] encoded = new char[(fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets) * 4];
            int read = 0;
            int held = 0;
            int fill = 0;

            byte b0;
            byte b1;
            byte b2;
            byte arithmCol0;
            byte arithmCol1;
            byte arithmCol2;
            byte arithmCol3;
            for(; read < numberTriplets; ++read) {
                b0 = b[held++];
                b1 = b[held++];
                b2 = b[held++];
                arithmCol1 = (byte)(b1 & 15);
                arithmCol0 = (byte)(b0 & 3);
                // Java shifts sign-extend a negative byte, so the XOR clears the copied sign bits
                // before the cast. For 0xFF, -1 >> 2 is all ones, and XOR 192 leaves a low byte of
                // 0x3F, which is 63, the true top six bits.
                arithmCol2 = (byte)((b0 & -128) == 0 ? b0 >> 2 : b0 >> 2 ^ 192);
                // arithmCol3 holds the top four bits of b1 and arithmCol4 the top two bits of b2,
                // with the sign copies removed in the same way.
                arithmCol3 = (byte)((b1 & -128) == 0 ? b1 >> 4 : b1 >> 4 ^ 240);
                byte arithmCol4 = (byte)((b2 & -128) == 0 ? b2 >> 6 : b2 >> 6 ^ 252);
                encoded[fill++] = ENCODE_TABLE[arithmCol2];
                // The second character puts the low two bits of b0 above the top four of b1; the
                // third puts the low four bits of b1 above the top two of b2; the fourth takes the
                // low six bits of b2.
                encoded[fill++] = ENCODE_TABLE[arithmCol0 << 4 | arithmCol3];
                encoded[fill++] = ENCODE_TABLE[arithmCol1 << 2 | arithmCol4];
                encoded[fill++] = ENCODE_TABLE[b2 & 63];
            }

            switch(fewerThan24bits) {
                // One leftover byte yields two characters, the second holding only that byte's low
                // two bits shifted up, followed by two padding characters.
                case 8:
                    b0 = b[held];
                    arithmCol0 = (byte)(b0 & 3);
                    arithmCol2 = (byte)((b0 & -128) == 0 ? b0 >> 2 : b0 >> 2 ^ 192);
                    encoded[fill++] = ENCODE_TABLE[arithmCol2];
                    encoded[fill++] = ENCODE_TABLE[arithmCol0 << 4];
                    // Both indexes are evaluated left to right before the value is stored, so this
                    // writes padding into the last two slots.
                    encoded[fill++] = encoded[fill++] = PAD_CHAR;
                    break;
                // Two leftover bytes yield three characters and one padding character.
                case 16:
                    b0 = b[held++];
                    b1 = b[held];
                    arithmCol1 = (byte)(b1 & 15);
                    arithmCol0 = (byte)(b0 & 3);
                    arithmCol2 = (byte)((b0 & -128) == 0 ? b0 >> 2 : b0 >> 2 ^ 192);
                    arithmCol3 = (byte)((b1 & -128) == 0 ? b1 >> 4 : b1 >> 4 ^ 240);
                    encoded[fill++] = ENCODE_TABLE[arithmCol2];
                    encoded[fill++] = ENCODE_TABLE[arithmCol0 << 4 | arithmCol3];
                    encoded[fill++] = ENCODE_TABLE[arithmCol1 << 2];
                    encoded[fill++] = PAD_CHAR;
            }

            return new String(encoded);
        }
    }

    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        } else {
            char[] base64Data = s.toCharArray();
            // Whitespace is removed by compacting the freshly copied array, so len counts only the
            // remaining characters; spaces, tabs and line breaks may appear anywhere.
            int len = removeWhitespace(base64Data);
            // A length not divisible by four, which includes an unpadded tail, is rejected with
            // null. Empty or whitespace-only text gives an empty array.
            if (len % 4 != 0) {
                return null;
            } else {
                int numberQuadruple = len / 4;
                if (numberQuadruple == 0) {
                    return new byte[0];
                } else {
                    byte b1 = -1;
                    byte b2 = -1;
                    byte b3 = -1;
                    byte b4 = -1;
                    int encodedIndex = 0;
                    int dataIndex = 0;
                    // Sized as if every group were full; a padded final group leads to a shorter
                    // copy below.
                    byte[] decodedData = new byte[numberQuadruple * 3];

                    byte[] tmp;
                    char c2;
                    char c3;
                    char c4;
                    // Every group but the last must hold four alphabet characters. Padding inside
                    // them fails isValidBase64Char and returns null.
                    for(int i = 0; i < numberQuadruple - 1; ++i) {
                        c2 = base64Data[dataIndex++];
                        c3 = base64Data[dataIndex++];
                        c4 = base64Data[dataIndex++];
                        char d1 = base64Data[dataIndex++];
                        if (!isValidBase64Char(c2) || !isValidBase64Char(c3) || !isValidBase64Char(c4) || !isValidBase64Char(d1)) {
                            return null;
                        }

                        tmp = DECODE_TABLE;
                        b1 = tmp[c2];
                        b2 = tmp[c3];
                        b3 = tmp[c4];
                        b4 = tmp[d1];
                        // Each group of four six-bit values rebuilds three bytes, and the masks
                        // drop bits that would spill past a byte.
                        decodedData[encodedIndex++] = (byte)(b1 << 2 | b2 >> 4);
                        decodedData[encodedIndex++] = (byte)(b2 << 4 & 240 | b3 >> 2 & 15);
                        decodedData[encodedIndex++] = (byte)(b3 << 6 | b4);
                    }

                    c2 = base64Data[dataIndex++];
                    c3 = base64Data[dataIndex++];
                    // The first two characters of the last group must always be data characters.
                    if (isValidBase64Char(c2) && isValidBase64Char(c3)) {
                        tmp = DECODE_TABLE;
                        b1 = tmp[c2];
                        b2 = tmp[c3];
                        char d3 = base64Data[dataIndex++];
                        c4 = base64Data[dataIndex++];
                        byte[] lastBuffer;
                        if (isValidBase64Char(d3) && isValidBase64Char(c4)) {
                            tmp = DECODE_TABLE;
                            b3 = tmp[d3];
                            b4 = tmp[c4];
                            decodedData[encodedIndex++] = (byte)(b1 << 2 | b2 >> 4);
                            decodedData[encodedIndex++] = (byte)(b2 << 4 & 240 | b3 >> 2 & 15);
                            decodedData[encodedIndex++] = (byte)(b3 << 6 | b4);
                            return decodedData;
                        } else if (isPadding(d3) && isPadding(c4)) {
                            // The bits of the second character that the byte does not use must be
                            // zero; otherwise the text is rejected.
                            if ((b2 & 15) != 0) {
                                return null;
                            } else {
                                lastBuffer = new byte[(numberQuadruple - 1) * 3 + 1];
                                System.arraycopy(decodedData, 0, lastBuffer, 0, (numberQuadruple - 1) * 3);
                                lastBuffer[encodedIndex] = (byte)(b1 << 2 | b2 >> 4);
                                return lastBuffer;
                            }
                        } else if (!isPadding(d3) && isPadding(c4)) {
                            b3 = DECODE_TABLE[d3];
                            if ((b3 & 3) != 0) {
                                return null;
                            } else {
                                lastBuffer = new byte[(numberQuadruple - 1) * 3 + 2];
                                System.arraycopy(decodedData, 0, lastBuffer, 0, (numberQuadruple - 1) * 3);
                                lastBuffer[encodedIndex++] = (byte)(b1 << 2 | b2 >> 4);
                                lastBuffer[encodedIndex] = (byte)((b3 >> 2 & 15 | b2 << 4 & 240) & 255);
                                return lastBuffer;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Moves the kept characters toward the front of the same array and returns their count;
     * characters past that count stay as they were and the caller ignores them.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        } else {
            int newSize = 0;
            int len = data.length;

            for(int i = 0; i < len; ++i) {
                if (!isWhitespace(data[i])) {
                    data[newSize++] = data[i];
                }
            }

            return newSize;
        }
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static char PAD_CHAR = 61;
    /**
     * Indexed by character code. Every entry stays -1 except those for the 64 alphabet characters,
     * which hold their six-bit values.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static {
        // Runs after the field initializers above, because static initialization follows textual
        // order, so the arrays already exist. The decode table is filled with -1 first so any
        // character not set below stays invalid.
        int idx;
        for(idx = 0; idx < 128; ++idx) {
            DECODE_TABLE[idx] = -1;
        }

        for(idx = 90; idx >= 65; --idx) {
            DECODE_TABLE[idx] = (byte)(idx - 65);
        }

        for(idx = 122; idx >= 97; --idx) {
            DECODE_TABLE[idx] = (byte)(idx - 97 + 26);
        }

        for(idx = 57; idx >= 48; --idx) {
            DECODE_TABLE[idx] = (byte)(idx - 48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // The encode table is the inverse mapping: indexes 0–25 are upper case, 26–51 lower case,
        // 52–61 digits, and 62 and 63 are '+' and '/'.
        for(idx = 0; idx <= 25; ++idx) {
            ENCODE_TABLE[idx] = (char)(65 + idx);
        }

        idx = 0;

        int i;
        for(i = 26; idx <= 25; ++idx) {
            ENCODE_TABLE[i] = (char)(97 + idx);
            ++i;
        }

        idx = 0;

        for(i = 52; idx <= 9; ++idx) {
            ENCODE_TABLE[i] = (char)(48 + idx);
            ++i;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
