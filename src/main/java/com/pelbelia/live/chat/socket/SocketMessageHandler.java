/*
 * Routes incoming socket JSON messages by their action name to chat, gift and room handlers, each
 * created the first time it is needed; any other action is left to subclasses. The constructor
 * builds a SocketClient around this object, so that client's messages reach handle. connect and
 * send are passed to the client only while it exists. disconnect shuts down the client, the chat
 * and gift handlers and the listener, and after that connect and send do nothing.
 */
package com.pelbelia.live.chat.socket;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.live.chat.relay.listener.ChatListener;
import com.pelbelia.live.chat.relay.handler.ChatMessageHandler;
import com.pelbelia.live.chat.relay.handler.GiftHandler;
import com.pelbelia.live.chat.relay.handler.MessageHandler;
import com.pelbelia.live.chat.relay.handler.RoomHandler;

public abstract class SocketMessageHandler<T extends ChatListener> extends MessageHandler implements SocketListener {

    protected T listener;
    private ChatMessageHandler chatHandler;
    private GiftHandler giftHandler;
    private RoomHandler roomHandler;

    /**
     * The superclass gets null, and the room field it holds is then set here to a new SocketClient
     * that is given this handler and the listener.
     */
    public SocketMessageHandler(String roomId, T listener, LiveInfo liveInfo) {
        super(null);
        room = new SocketClient(roomId, this, listener, liveInfo);
        this.listener = listener;
    }

    @Override
    public void handle(JSONObject data) {
        // The action name is read from the "_method_" key, and a message without that key is
        // dropped.
        String action = data.getString("_method_");
        if (action == null) {
            return;
        }
        switch (action) {
            case "SendGift":
                getGiftHandler().handle(data);
                // gift messages are passed on to the chat handler as well
            case "SendMsg":
            case "SystemNot":
            case "banmessage":
                getChatHandler().handle(data);
                break;
            case "StartEndLive":
            case "enter":
            case "kickroom":
                getRoomHandler().handle(data);
                break;
            default:
                // Any action not listed above goes to the subclass, including a name that differs
                // only in letter case, since the string switch is case-sensitive.
                handleOther(action, data);
                break;
        }
    }

    protected abstract void handleOther(String action, JSONObject data);

    /**
     * Built on first use with the current room and listener. detach clears this field, so a call
     * made later builds a new handler.
     */
    public ChatMessageHandler getChatHandler() {
        if (chatHandler == null) {
            chatHandler = new ChatMessageHandler(room, listener);
        }
        return chatHandler;
    }

    public GiftHandler getGiftHandler() {
        if (giftHandler == null) {
            giftHandler = new GiftHandler(room, listener);
        }
        return giftHandler;
    }

    public RoomHandler getRoomHandler() {
        if (roomHandler == null) {
            roomHandler = new RoomHandler(room, listener);
        }
        return roomHandler;
    }


    @Override
    public void connect() {
        if (room != null) {
            room.connect();
        }
    }

    @Override
    public void disconnect() {
        detach();
    }

    @Override
    public void detach() {
        if (room != null) {
            room.disconnect();
            room = null;
        }
        if (chatHandler != null) {
            chatHandler.detach();
            chatHandler = null;
        }
        if (giftHandler != null) {
            giftHandler.detach();
            giftHandler = null;
        }
        if (listener != null) {
            // The listener is released last, after the client and handlers have been shut down.
            listener.release();
            listener = null;
        }
    }


    @Override
    public void send(SocketSendBean sendBean) {
        if (room != null) {
            room.send(sendBean);
        }
    }

}
