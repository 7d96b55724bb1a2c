// Stand-in replacement for OkGo 3 (com.lzy.okgo), not served by any registry: only the members this app calls, on okhttp3.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point: builds requests and keeps the calls in flight so they can be cancelled by tag.
 */
public class OkGo {

    private static volatile OkGo instance;

    private final OkHttpClient okHttpClient;
    /** Calls started by execute() that have not delivered their last callback yet. */
    private final List<Call> activeCalls = new ArrayList<>();
    private final List<Object> activeTags = new ArrayList<>();

    private OkGo() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) {
                    instance = new OkGo();
                }
            }
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Cancels every call that was started with this tag. A cancelled call gets no further
     * callbacks (not even onFinish).
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        List<Call> toCancel = new ArrayList<>();
        synchronized (activeCalls) {
            for (int i = 0; i < activeCalls.size(); i++) {
                if (tag.equals(activeTags.get(i))) {
                    toCancel.add(activeCalls.get(i));
                }
            }
        }
        for (Call call : toCancel) {
            call.cancel();
        }
    }

    /** Called by Request.execute when a call is enqueued. */
    public void addCall(Call call, Object tag) {
        synchronized (activeCalls) {
            activeCalls.add(call);
            activeTags.add(tag);
        }
    }

    /** Called by Request.execute after the call's last callback was delivered (or dropped). */
    public void removeCall(Call call) {
        synchronized (activeCalls) {
            int index = activeCalls.indexOf(call);
            if (index >= 0) {
                activeCalls.remove(index);
                activeTags.remove(index);
            }
        }
    }
}
