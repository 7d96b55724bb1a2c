/*
 * Formats an integer amount either with a leading ¥ (coinType 1) or followed by the app's coin
 * name, which is read once from AppConfig when the class loads. For example, format(5, 1) gives
 * "¥5", and format(5, 0) gives "5" followed by the coin name.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.AppConfig;

public class NumberFormatUtil2 {

    /**
     * One builder shared by every call and reset each time, so format must not run on two threads
     * at once.
     */
    private static StringBuilder builder = new StringBuilder();
    public static final String unit;

    static {
        unit = AppConfig.getInstance().getCoinName();
    }

    public static String format(int value, int coinType) {
        builder.setLength(0);
        if (coinType == 1) {
            builder.append("¥").append(applyScale(value, coinType));
        } else {
            builder.append(value).append(unit);
        }
        return builder.toString();
    }

    public static int applyScale(int value, int coinType) {
        if (coinType == 1) {
            // Multiplies by 1, so the value comes back unchanged for both coin types.
            return value * 1;
        }
        return value;
    }

}
