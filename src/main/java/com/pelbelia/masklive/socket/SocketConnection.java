package com.pelbelia.masklive.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.masklive.bean.MaskLiveInfo;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.masklive.socket.listener.ListenerProxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The party room's chat connection: a WebSocket to the chat server, joined as room =
 * "mask_&lt;party id&gt;" and uid = the signed-in user; what the user sends goes to the party's server
 * (relay room "mask_&lt;party id&gt;_server"), which answers into the room. It opens on pause() (the room
 * calls it once its session is made; an open connection stays); each message of a received frame goes
 * to the dispatcher on the main thread, and the listener hears when the connection goes up or down.
 */
public class SocketConnection implements SocketHandler {
    private static OkHttpClient client;
    private final String url;
    private final SocketDispatcher dispatcher;
    private final ListenerProxy listener;
    private final MaskLiveInfo liveInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket socket;

    public SocketConnection(String url, SocketDispatcher dispatcher, ListenerProxy listener, MaskLiveInfo liveInfo) {
        this.url = url;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.liveInfo = liveInfo;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    @Override
    public void pause() {
        if (socket != null || url == null || url.isEmpty()) {
            return;
        }
        String address = url + (url.contains("?") ? "&" : "?") + "room=mask_" + liveInfo.getRoomId()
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
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.log("mask socket failed: " + t);
                mainHandler.post(() -> changed(webSocket, false));
            }
        });
    }

    private void changed(WebSocket from, boolean connected) {
        if (from == socket && listener != null) {
            listener.onStateChanged(connected);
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
            if (message != null && socket != null) {
                dispatcher.handleMessage(message);
            }
        }
    }

    @Override
    public void send(SocketSendBean data) {
        if (socket != null) {
            JSONObject frame = JSON.parseObject(data.create().toString());
            frame.put("to", "mask_" + liveInfo.getRoomId() + "_server");
            socket.send(frame.toJSONString());
        }
    }

    @Override
    public void release() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }
}
