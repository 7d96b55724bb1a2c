/*
 * Reports a failed POST to the callback. When Volley received a response, it passes the status
 * code as a decimal string plus the decoded body. When there is no error object or no response, it
 * passes two nulls.
 */
package com.zalvabex.news.http;

import com.zalvabex.news.util.CheckUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ResponseErrorListener implements Response.ErrorListener {
    final ResultCallback callback;

    ResponseErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback == null) return;

        if (error == null) {
            callback.onError(null, null);
            return;
        }

        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse == null) {
            callback.onError(null, null);
            return;
        }

        // A body that CheckUtils judges empty becomes "", so a 500 with no bytes yields ("500",
        // "").
        String content = CheckUtils.isEmpty(networkResponse.data) ? "" : new String(networkResponse.data);
        callback.onError("" + networkResponse.statusCode, content);
    }
}
