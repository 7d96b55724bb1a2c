/*
 * Handles incoming gift messages and sends outgoing ones over the room socket. handle parses each
 * message into a ChatReceiveGiftBean and passes it on only when parsing gave a bean and a listener
 * is set. sendGiftMessage builds the SendGift frame from the signed-in user's data. After detach
 * the listener is null, so received gifts are dropped.
 */
package com.pelbelia.live.chat.relay.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.chat.relay.listener.GiftListener;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.masklive.bean.SocketSendBean;

/**
 * Turns a "SendGift" message (sender uid/uname/avatar, the gift in "ct") into a received gift.
 */
public class GiftHandler extends MessageHandler {
    private GiftListener listener;

    public GiftHandler(SocketListener room, GiftListener listener) {
        super(room);
        this.listener = listener;
    }

    @Override
    public void handle(JSONObject data) {
        ChatReceiveGiftBean bean = ChatReceiveGiftBean.of(data);
        // A message that does not parse to a bean, or one that arrives after detach, is ignored
        // without error.
        if (listener != null && bean != null) {
            listener.onGiftReceived(bean);
        }
    }

    @Override
    public void detach() {
        super.detach();
        // Cleared after super.detach, so no further gift reaches the listener.
        listener = null;
    }

    /**
     * Tells the room about a gift the server has taken: giftToken is what the server answered for
     * it (the gift, its receiver and count), sent as the message's "ct".
     */
    public void sendGiftMessage(int giftType, String giftToken, String anchorUid) {
        UserBean user = AppConfig.getInstance().getUserBean();
        // With no socket or no signed-in user, nothing is sent and the caller gets no signal.
        if (room == null || user == null) {
            return;
        }
        // action 0 and msgtype 1 are fixed for every gift. param(user) adds the sender's own
        // fields, and giftToken is placed under ct through paramJsonObject.
        room.send(new SocketSendBean()
                .param("_method_", "SendGift")
                .param("action", 0)
                .param("msgtype", 1)
                .param(user)
                .param("type", giftType)
                .param("liveuid", anchorUid)
                .paramJsonObject("ct", giftToken));
    }
}
