package com.pelbelia.common.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.AppConfig;

/**
 * Starts the calls to the app's server: one POST per service ("Module.action"), tagged for cancel.
 */
public class ApiClient {
    private static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public PostRequest<String> post(String service, String tag) {
        return OkGo.<String>post(AppConfig.HOST + "appapi/?service=" + service).tag(tag);
    }

    public void cancel(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
