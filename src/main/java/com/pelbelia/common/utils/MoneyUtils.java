/*
 * Turns an integer amount into display text: a currency sign in front for mode 1, or the coin name
 * from AppConfig after it otherwise.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.AppConfig;

/**
 * Amounts as shown to the user.
 */
public class MoneyUtils {

    /**
     * @param mode 1 the money to pay ("¥40"), 2 the amount in the app's coin ("40金币")
     */
    public static String format(int amount, int mode) {
        // Any mode but 1, not only 2, takes the coin form.
        if (mode == 1) {
            return "¥" + amount;
        }
        return amount + AppConfig.getInstance().getCoinName();
    }
}
