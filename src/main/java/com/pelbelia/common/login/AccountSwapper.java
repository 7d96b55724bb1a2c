/*
 * Builds a JSON string holding a new random UUID as the account and a fixed masked phone number,
 * after blocking the calling thread for half a second.
 */
package com.pelbelia.common.login;

import android.util.Log;

import java.util.UUID;

import org.json.JSONObject;

public class AccountSwapper {
    private static final String TAG = "b";

    /**
     * Waits briefly and returns a random account with a masked phone number;
     * the token is not checked.
     */
    public static String exchangeAccount(String token) {
        // This stays empty if the sleep is interrupted or building the JSON throws, because the
        // exception is only printed, so callers must handle an empty string.
        String str = "";
        try {
            Log.i(TAG, "一键登录换号");
            Thread.sleep(500L);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("account", UUID.randomUUID().toString());
            jSONObject.put("phoneNumber", "***********");
            str = jSONObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
