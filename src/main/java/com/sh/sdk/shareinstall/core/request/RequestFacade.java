/*
 * Static send overloads that forward to the RequestSender held by RequestSenderHolder. With no
 * sender registered, a call returns without sending and the callback is never invoked.
 */
package com.sh.sdk.shareinstall.core.request;

import java.util.Map;

public final class RequestFacade {

    public static void send(String extra, Map<String, String> content, ResponseCallback callback) {
        RequestSender h = getSender();
        if (h == null) {
            return;
        }

        h.send(extra, content, callback);
    }

    public static void send(String api, Map<String, String> content, ResponseCallback callback, boolean isAsc) {
        RequestSender h = getSender();
        if (h == null) {
            return;
        }

        h.send(api, content, callback, true);
    }

    public static void send(String api, String version, Map<String, String> content, ResponseCallback callback) {
        RequestSender h = getSender();
        if (h == null) {
            return;
        }

        h.send(api, version, content, callback);
    }

    /**
     * Because raw types are used, the callback's type parameter is not checked against the sender.
     */
    private static RequestSender getSender() {
        RequestSenderHolder h = RequestSenderHolder.getInstance();
        return h == null ? null : h.getSender();
    }
}
