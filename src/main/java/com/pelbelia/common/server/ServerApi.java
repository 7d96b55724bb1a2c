/*
 * Wraps server calls as RxJava Observables for a single shared instance. getList sends the params
 * as strings and reuses HttpCallback's parsing. It turns code 0 into one list emission followed by
 * completion, and any other code or a failure into an error.
 */
package com.pelbelia.common.server;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.http.ApiClient;
import com.pelbelia.common.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Server calls as Observables: the reply's info items parsed into beans; a code other than 0 is an
 * error carrying the server's message.
 */
public class ServerApi {
    private static ServerApi instance;

    public static ServerApi getInstance() {
        if (instance == null) {
            synchronized (ServerApi.class) {
                if (instance == null) {
                    instance = new ServerApi();
                }
            }
        }
        return instance;
    }

    public <T> Observable<List<T>> getList(String service, Map<String, Object> params, Class<T> cls) {
        // The request is built inside create, so each subscription sends its own call and nothing
        // is sent before subscribing.
        return Observable.create(emitter -> {
            // This uses post rather than userPost, so uid and token are sent only if the caller
            // puts them in params. The service name doubles as the tag, so
            // HttpUtil.cancel(service) stops the call.
            PostRequest<String> request = ApiClient.getInstance().post(service, service);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Every value goes through String.valueOf, so a null value is sent as "null".
                request.params(param.getKey(), String.valueOf(param.getValue()));
            }
            request.execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code != 0) {
                        // tryOnError drops the error when the subscriber has already disposed,
                        // instead of passing it to RxJava's global error handler.
                        emitter.tryOnError(new Exception(msg));
                        return;
                    }
                    List<T> list = new ArrayList<>();
                    // Each info string is parsed into one bean: an info of two JSON objects gives
                    // a list of two. An empty info still emits an empty list, followed by
                    // completion.
                    for (String item : info) {
                        list.add(JSON.parseObject(item, cls));
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                }

                @Override
                public void onError() {
                    emitter.tryOnError(new Exception(service + " failed"));
                }
            });
        });
    }
}
