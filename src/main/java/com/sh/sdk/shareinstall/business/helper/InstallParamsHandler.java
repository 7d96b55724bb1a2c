/*
 * Fetches the install parameters only after the app key matches the key the server returned, and
 * always ends by calling the listener. A key mismatch or a missing reply gives the listener an
 * empty string.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.business.util.ServerReply;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.zalvabex.news.util.CheckUtils;

import org.json.JSONObject;

/**
 * Asks the attribution server for the parameters of the link this install came from (matched by
 * the device data). Answers "" when the server's key is not the app's or it has none.
 */
public class InstallParamsHandler {

    public void handle(Context context, String appKey, String resultKey, AppGetInstallListener listener) {
        String params = "";
        // A differing key skips the request entirely.
        if (CheckUtils.isEqual(appKey, resultKey)) {
            JSONObject info = ServerReply.request("installParams", ParamsUtil.getCommonParams(context));
            // optString gives "" when the reply has no params key, so the listener never receives
            // null from here.
            params = info == null ? "" : info.optString("params");
        }
        if (listener != null) {
            listener.onGetInstallFinish(params);
        }
    }
}
