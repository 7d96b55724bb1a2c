// Stand-in replacement for OkGo 3 (com.lzy.okgo), not served by any registry: only the members this app calls, on okhttp3.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/**
 * Converts the response body to a String.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
