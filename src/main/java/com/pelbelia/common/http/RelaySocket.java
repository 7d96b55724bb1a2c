/*
 * One instance holds at most one WebSocket at a time, opened on a single OkHttpClient that all
 * instances share. OkHttp reports on its own threads, so every listener event is posted to the
 * main thread. There, changed and dispatch drop anything from a socket that is no longer the
 * current one. close() and a failure both clear socket, which lets open() run again and makes
 * later events of the old socket be ignored.
 */
package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.utils.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A room's connection to the chat server: a WebSocket joined as room = the given room and uid = the
 * signed-in user. Each message of a received frame ({"msg": [...]}) goes to the callback on the main
 * thread, as does each change of the connection's state.
 */
public class RelaySocket {
    /**
     * This client is created lazily in client() and shared by every room, so the sockets share its
     * connection pool and threads.
     */
    private static OkHttpClient client;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This is the current connection, touched only on the main thread. A null value means closed,
     * or that open() may be called.
     */
    private WebSocket socket;

    public interface Callback {
        void onMessage(JSONObject message);

        void onStateChanged(boolean connected);
    }

    public RelaySocket(Callback callback) {
        this.callback = callback;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Connects to url as room; does nothing while connected or without a url. */
    public void open(String url, String room) {
        if (socket != null || url == null || url.isEmpty()) {
            return;
        }
        // A url without '?' gets "?room=…&uid=…", and one that already has a query gets
        // "&room=…&uid=…". Neither room nor uid is encoded.
        String address = url + (url.contains("?") ? "&" : "?") + "room=" + room
                + "&uid=" + AppConfig.getInstance().getUid();
        socket = client().newWebSocket(new Request.Builder().url(address).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mainHandler.post(() -> changed(webSocket, true));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mainHandler.post(() -> dispatch(webSocket, text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // This answers the server's close with a normal code 1000, which completes the
                // closing handshake.
                webSocket.close(1000, null);
                mainHandler.post(() -> changed(webSocket, false));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.log("room socket failed: " + t);
                mainHandler.post(() -> changed(webSocket, false));
            }
        });
    }

    private void changed(WebSocket from, boolean connected) {
        // Events from an older socket are dropped. Otherwise a late failure of a closed socket
        // could null out and report a newer connection as down.
        if (from == socket) {
            if (!connected) {
                // Clearing socket here on disconnect means the next open() call may reconnect.
                socket = null;
            }
            callback.onStateChanged(connected);
        }
    }

    private void dispatch(WebSocket from, String text) {
        if (from != socket) {
            return;
        }
        JSONArray messages = JSON.parseObject(text).getJSONArray("msg");
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            // socket is checked again for each message, because a callback that calls close()
            // stops the rest of the frame from being delivered.
            if (message != null && socket != null) {
                callback.onMessage(message);
            }
        }
    }

    public void send(String frame) {
        // Before open() or after close() the frame is silently dropped.
        if (socket != null) {
            socket.send(frame);
        }
    }

    public void close() {
        if (socket != null) {
            socket.close(1000, null);
            // socket is nulled right away, so the closing and failure events this close triggers
            // fail the from == socket test. The callback therefore never gets
            // onStateChanged(false) for a close the caller asked for.
            socket = null;
        }
    }
}
