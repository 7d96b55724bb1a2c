/*
 * A StringRequest whose form parameters come from the caller's map. Volley calls getParams when it
 * builds the POST body, and each call also logs the map through HttpManager.encodeParams.
 */
package com.zalvabex.news.http;

import com.zalvabex.news.util.LogUtils;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class ParamsRequest extends StringRequest {
    final Map params;

    ParamsRequest(int method, String url, Response.Listener<String> successListener, Response.ErrorListener errorListener, Map params) {
        // always sent as POST (1)
        super(1, url, successListener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        LogUtils.log("params", HttpManager.encodeParams(params));
        return params;
    }
}
