/*
 * Sends the link that opened the app along with the device's common parameters, and passes the
 * server's params string to the listener. The listener is always called, with "" when the intent
 * or its data is null, when no reply comes, or when the reply has no params.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.content.Intent;

import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.business.util.ServerReply;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports the link that opened the app (the intent's data) and answers its parameters as the
 * attribution server reads them; "" for an intent without a link.
 */
public class WakeUpHandler {

    public void handle(Context context, Intent intent, String appKey, AppGetWakeUpListener listener) {
        String params = "";
        if (intent != null && intent.getData() != null) {
            Map<String, String> request = ParamsUtil.getCommonParams(context);
            // The whole link, as the Uri's toString writes it, is sent under url.
            request.put("url", intent.getData().toString());
            JSONObject info = ServerReply.request("wakeUp", request);
            params = info == null ? "" : info.optString("params");
        }
        if (listener != null) {
            listener.onGetWakeUpFinish(params);
        }
    }
}
