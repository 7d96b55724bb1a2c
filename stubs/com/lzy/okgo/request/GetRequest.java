// Stand-in replacement for OkGo 3 (com.lzy.okgo), not served by any registry: only the members this app calls, on okhttp3.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

/**
 * GET: the params are appended to the url's query string.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(Callback<T> callback) {
        if (!fileParams.isEmpty()) {
            throw new IllegalStateException("A GET request cannot send files: " + fileParams.keySet());
        }
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Bad url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (String[] param : urlParams) {
            builder.addQueryParameter(param[0], param[1]);
        }
        return new okhttp3.Request.Builder()
                .url(builder.build())
                .headers(headers.build())
                .tag(tag)
                .get()
                .build();
    }
}
