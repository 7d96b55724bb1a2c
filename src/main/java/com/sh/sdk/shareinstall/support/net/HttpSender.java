/*
 * Implements RequestSender over HttpURLConnection, and every send variant ends in post. post
 * form-encodes the content, POSTs it to the service URL built from host() and hands a 200 body to
 * the callback. The versioned variant copies the map before adding a "v" field, so the caller's
 * map is left unchanged. The isAsc variant moves post onto one background thread whose calls run
 * in order. Errors are logged, never thrown, and onDone runs after every post, success or not.
 */
package com.sh.sdk.shareinstall.support.net;

import com.sh.sdk.shareinstall.core.request.RequestSender;
import com.sh.sdk.shareinstall.core.request.ResponseCallback;
import com.sh.sdk.shareinstall.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a call to the attribution server: {@code <server>appapi/?service=ShareInstall.<api>} with
 * the content as form fields. The server's address is the system property "shareinstall.host".
 * The reply body goes to onResponse (HTTP 200 only), then onDone. Calls run on the caller's
 * thread, or on the sender's own thread when isAsc is true.
 */
final class HttpSender implements RequestSender<String> {
    /**
     * A single thread serves all asynchronous sends, so they reach the server in the order they
     * were queued.
     */
    private final ExecutorService async = Executors.newSingleThreadExecutor();

    static String host() {
        String host = System.getProperty("shareinstall.host", "http://localhost:8080/");
        return host.endsWith("/") ? host : host + "/";
    }

    @Override
    public void send(String api, Map<String, String> content, ResponseCallback<String> callback) {
        post(api, content, callback);
    }

    @Override
    public void send(String api, String version, Map<String, String> content, ResponseCallback<String> callback) {
        Map<String, String> withVersion = new HashMap<>(content);
        withVersion.put("v", version);
        post(api, withVersion, callback);
    }

    @Override
    public void send(String api, Map<String, String> content, ResponseCallback<String> callback, boolean isAsc) {
        if (isAsc) {
            async.execute(() -> post(api, content, callback));
        } else {
            post(api, content, callback);
        }
    }

    private static void post(String api, Map<String, String> content, ResponseCallback<String> callback) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : content.entrySet()) {
                // Pairs are joined with "&", each key and value URL-encoded, and a null value is
                // sent as an empty field; for example {a=1, b=null} gives "a=1&b=" in map order.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(host() + "appapi/?service=ShareInstall." + api).openConnection();
            // Connect and read limits of 10 s each, so a stalled server makes a blocking caller
            // wait about that long per stage rather than forever.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Asking for output turns the request into a POST with HttpURLConnection; closing the
            // stream below ends the body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any other status gives no onResponse; the callback then only gets onDone.
            if (conn.getResponseCode() == 200 && callback != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    // Reads in 4 KB chunks until the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                callback.onResponse(body.toString("UTF-8"));
            }
            conn.disconnect();
        } catch (Exception e) {
            // Every failure, whether in encoding, connecting or reading, ends here; the callback
            // still gets onDone but never onResponse.
            Logger.logError("ShareInstall." + api + ": " + e);
        }
        // This sits outside the try, so onDone runs once per post even after an exception.
        if (callback != null) {
            callback.onDone();
        }
    }
}
