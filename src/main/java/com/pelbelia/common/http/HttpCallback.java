/*
 * Turns each raw HTTP reply into code, msg and info strings for subclasses. convertResponse reads
 * the body as text, and onSuccess(Response) parses it: a missing or unparsable "data" is routed to
 * onError(). Network and status failures reach onError() through onError(Response), so a subclass
 * overrides only the no-argument hooks.
 */
package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.pelbelia.common.utils.LogUtil;

/**
 * Callback of one server call: parses the reply {data: {code, msg, info: [...]}} and hands on the
 * code, the message and each info item as a JSON string. Runs on the main thread.
 */
public abstract class HttpCallback extends AbsCallback<String> {

    /**
     * Gets called only when "data" was present. A reply without "code" reads as 0, and one without
     * "info" arrives as an empty array.
     */
    public abstract void onSuccess(int code, String msg, String[] info);

    /** The call failed before the server answered (network, HTTP status, unreadable reply). */
    public void onError() {
    }

    public void onStart() {
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // This forwards OkGo's start hook to the no-argument one, so subclasses never touch the
        // Request type.
        onStart();
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // The body stream is read once here. The resulting String is what response.body() returns
        // in onSuccess and what gets logged on failure.
        return response.body().string();
    }

    @Override
    public void onSuccess(Response<String> response) {
        JSONObject data;
        try {
            data = JSON.parseObject(response.body()).getJSONObject("data");
        } catch (Exception e) {
            LogUtil.log("HttpCallback", "unreadable reply: " + response.body());
            onError();
            return;
        }
        if (data == null) {
            onError();
            return;
        }
        // Example: info ["a", {"coin":5}] gives info[0] = "a" and info[1] = "{\"coin\":5}". Plain
        // strings are kept as they are, and anything else is serialized back to JSON text.
        JSONArray array = data.getJSONArray("info");
        String[] info = new String[array == null ? 0 : array.size()];
        for (int i = 0; i < info.length; i++) {
            Object item = array.get(i);
            info[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
        }
        onSuccess(data.getIntValue("code"), data.getString("msg"), info);
    }

    @Override
    public void onError(Response<String> response) {
        LogUtil.log("HttpCallback", "request failed: " + response.getException());
        onError();
    }
}
