package com.pelbelia.live.chat.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.live.chat.relay.listener.ChatListener;
import com.pelbelia.masklive.bean.SocketSendBean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The room's chat connection: a WebSocket to the chat server, joined as room = the stream and uid =
 * the signed-in user. Each message of a received frame goes to the handler on the main thread.
 */
public class SocketClient implements SocketListener {
    private static OkHttpClient client;
    private final String url;
    private final SocketMessageHandler handler;
    private final LiveInfo liveInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket socket;

    public SocketClient(String url, SocketMessageHandler handler, ChatListener listener, LiveInfo liveInfo) {
        this.url = url;
        this.handler = handler;
        this.liveInfo = liveInfo;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    @Override
    public void connect() {
        if (socket != null || url == null || url.isEmpty()) {
            return;
        }
        String address = url + (url.contains("?") ? "&" : "?") + "room=" + liveInfo.getStream()
                + "&uid=" + AppConfig.getInstance().getUid();
        socket = client().newWebSocket(new Request.Builder().url(address).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mainHandler.post(() -> dispatch(webSocket, text));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.log("live socket failed: " + t);
            }
        });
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
            if (message != null) {
                handler.handle(message);
            }
        }
    }

    @Override
    public void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }

    @Override
    public void send(SocketSendBean sendBean) {
        if (socket != null) {
            socket.send(sendBean.create().toString());
        }
    }
}
