/*
 * Turns a Volley failure on a GET request into a ResultCallback.onError call, passing the HTTP
 * status and the response body when a network response exists, and two nulls otherwise.
 */
package com.zalvabex.news.http;

import com.zalvabex.news.util.CheckUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListener implements Response.ErrorListener {
    final ResultCallback callback;

    ErrorListener(ResultCallback callback) {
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

        // The body bytes decode with the platform default charset, so a 404 with body "x" reaches
        // the callback as ("404", "x").
        String content = CheckUtils.isEmpty(networkResponse.data) ? "" : new String(networkResponse.data);
        callback.onError("" + networkResponse.statusCode, content);
    }
}
