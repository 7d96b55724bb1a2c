/*
 * A single shared instance builds every POST to the app server from AppConfig.HOST and a service
 * name. userPost adds the signed-in user's uid and token. Each request carries a tag, which
 * cancel(tag) later uses to stop it.
 */
package com.pelbelia.common.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.AppConfig;

/**
 * Starts the calls to the app's server: one POST per service ("Module.action"), tagged for cancel.
 */
public class ApiClient {
    private static ApiClient instance;

    /**
     * The instance is created lazily under a class lock, and the null check is repeated inside the
     * lock so that two threads racing here still build only one client.
     */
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
        // For example, service "User.getBaseInfo" becomes HOST +
        // "appapi/?service=User.getBaseInfo".
        return OkGo.<String>post(AppConfig.HOST + "appapi/?service=" + service).tag(tag);
    }

    /** A call of the signed-in user: sends uid and token. */
    public PostRequest<String> userPost(String service, String tag) {
        return post(service, tag)
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken());
    }

    public void cancel(String tag) {
        // This cancels every request still running with this tag. Callers reuse one tag per
        // service, so all in-flight calls of that kind stop together.
        OkGo.getInstance().cancelTag(tag);
    }
}
