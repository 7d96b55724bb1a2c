/*
 * Wraps a RelaySocket that calls back into this object: connect opens it with the stream as the
 * room, onMessage hands each message to the SocketMessageHandler, and send turns a SocketSendBean
 * into text. Changes in the connection state are ignored.
 */
package com.pelbelia.live.chat.socket;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.http.RelaySocket;
import com.pelbelia.live.chat.relay.listener.ChatListener;
import com.pelbelia.masklive.bean.SocketSendBean;

/**
 * The room's chat connection: a RelaySocket to the chat server, joined as room = the stream. Each
 * message of a received frame goes to the handler on the main thread.
 */
public class SocketClient implements SocketListener, RelaySocket.Callback {
    private final String url;
    private final SocketMessageHandler handler;
    private final LiveInfo liveInfo;
    /**
     * Created with this object as its callback, so the socket exists as soon as the client does;
     * connect only opens it.
     */
    private final RelaySocket socket = new RelaySocket(this);

    public SocketClient(String url, SocketMessageHandler handler, ChatListener listener, LiveInfo liveInfo) {
        this.url = url;
        this.handler = handler;
        this.liveInfo = liveInfo;
    }

    @Override
    public void connect() {
        // liveInfo must not be null here, because its stream names the room to join.
        socket.open(url, liveInfo.getStream());
    }

    @Override
    public void onMessage(JSONObject message) {
        handler.handle(message);
    }

    @Override
    public void onStateChanged(boolean connected) {
    }

    @Override
    public void disconnect() {
        socket.close();
    }

    @Override
    public void send(SocketSendBean sendBean) {
        // create builds the message object, and toString turns it into the text frame that is
        // sent.
        socket.send(sendBean.create().toString());
    }
}
