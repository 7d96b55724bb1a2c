/*
 * Wraps one RelaySocket for one party. pause opens it on the party's room, each received message
 * goes straight to the dispatcher, and state changes go to the listener proxy. send redirects
 * every outgoing frame to the party's server room, and release closes the socket. All
 * collaborators are fixed at construction.
 */
package com.pelbelia.masklive.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.http.RelaySocket;
import com.pelbelia.masklive.bean.MaskLiveInfo;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.masklive.socket.listener.ListenerProxy;

/**
 * The party room's chat connection: a RelaySocket to the chat server, joined as room =
 * "mask_&lt;party id&gt;"; what the user sends goes to the party's server
 * (relay room "mask_&lt;party id&gt;_server"), which answers into the room. It opens on pause() (the room
 * calls it once its session is made; an open connection stays); each message of a received frame goes
 * to the dispatcher on the main thread, and the listener hears when the connection goes up or down.
 */
public class SocketConnection implements SocketHandler, RelaySocket.Callback {
    private final String url;
    private final SocketDispatcher dispatcher;
    private final ListenerProxy listener;
    private final MaskLiveInfo liveInfo;
    /**
     * Built with this object as its callback, so its events come back through onStateChanged and
     * onMessage.
     */
    private final RelaySocket socket = new RelaySocket(this);

    public SocketConnection(String url, SocketDispatcher dispatcher, ListenerProxy listener, MaskLiveInfo liveInfo) {
        this.url = url;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.liveInfo = liveInfo;
    }

    @Override
    public void pause() {
        // The room id is read from liveInfo each time the socket is opened.
        socket.open(url, "mask_" + liveInfo.getRoomId());
    }

    @Override
    public void onStateChanged(boolean connected) {
        // With no listener, state changes are dropped.
        if (listener != null) {
            listener.onStateChanged(connected);
        }
    }

    @Override
    public void onMessage(JSONObject message) {
        dispatcher.handleMessage(message);
    }

    @Override
    public void send(SocketSendBean data) {
        // The bean's JSON is parsed again so a "to" key can be added; for party 12 it reads
        // "mask_12_server".
        JSONObject frame = JSON.parseObject(data.create().toString());
        frame.put("to", "mask_" + liveInfo.getRoomId() + "_server");
        socket.send(frame.toJSONString());
    }

    @Override
    public void release() {
        socket.close();
    }
}
