/*
 * Logs a POST response string under the "data" tag, then passes it to the callback if there is
 * one. The Object is cast to String to match StringRequest's output.
 */
package com.zalvabex.news.http;

import com.zalvabex.news.util.LogUtils;
import com.android.volley.Response;

final class LoggingSuccessListener implements Response.Listener {
    final ResultCallback callback;

    LoggingSuccessListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object o) {
        String data = (String) o;
        LogUtils.print("data", data);
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
