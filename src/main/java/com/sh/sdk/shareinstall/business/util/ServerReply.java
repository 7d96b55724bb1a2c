/*
 * Turns attribution-server replies into their first info object, and gives blocking callers a
 * request that returns that object directly. ConfigManager and SdkCore treat a null result as
 * failure whatever the cause: no body, bad JSON, a code other than 0, or an empty info array.
 */
package com.sh.sdk.shareinstall.business.util;

import com.sh.sdk.shareinstall.core.request.RequestFacade;
import com.sh.sdk.shareinstall.core.request.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the attribution server's replies: {"data": {"code": 0, "msg": "", "info": [{...}]}}.
 */
public final class ServerReply {

    /** The first info object of a reply with code 0; null for any other reply. */
    public static JSONObject info(String reply) {
        if (reply == null || reply.isEmpty()) {
            return null;
        }
        try {
            // getJSONObject throws when "data" is missing or not an object; the catch below maps
            // that to null.
            JSONObject data = new JSONObject(reply).getJSONObject("data");
            JSONArray info = data.optJSONArray("info");
            // A missing code counts as -1, so only an explicit 0 passes.
            return data.optInt("code", -1) == 0 && info != null && info.length() > 0 ? info.getJSONObject(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends a call on this thread and returns the info of its reply (see info). */
    public static JSONObject request(String api, Map<String, String> params) {
        // Read right after send returns: only a body delivered during send is seen, otherwise
        // info(null) gives null.
        final String[] body = new String[1];
        RequestFacade.send(api, params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String data) {
                body[0] = data;
            }

            @Override
            public void onDone() {
            }
        });
        return info(body[0]);
    }
}
