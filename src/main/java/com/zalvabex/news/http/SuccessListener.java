/*
 * Forwards a GET response string unchanged to the callback, and does nothing when no callback was
 * given.
 */
package com.zalvabex.news.http;

import com.android.volley.Response;

final class SuccessListener implements Response.Listener<String> {
    final ResultCallback callback;

    SuccessListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
