/*
 * Handles gift traffic on the party socket in both directions. An incoming message is turned into
 * a ChatReceiveGiftBean and handed to the GiftListener given at construction. On the way out,
 * sendGiftMessage builds a SendGift frame from the signed-in user and the gift token and passes it
 * to the base class's socket sender. release2 drops the listener, so gifts arriving afterwards go
 * nowhere.
 */
package com.pelbelia.masklive.chat.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.masklive.socket.SocketHandler;
import com.pelbelia.masklive.socket.listener.callback.GiftListener;

/**
 * Gifts in the party: a received "SendGift" (sender uid/uname/avatar, the gift in "ct") goes to the
 * listener; a gift the user has paid for is announced with its token.
 */
public class GiftHandler extends BaseMessageHandler {
    private GiftListener listener;

    public GiftHandler(SocketHandler socketSender, GiftListener listener) {
        super(socketSender);
        this.listener = listener;
    }

    @Override
    public void handleMessage(JSONObject data) {
        ChatReceiveGiftBean bean = ChatReceiveGiftBean.of(data);
        // A null bean, like a missing listener, means the message is dropped without notice.
        if (listener != null && bean != null) {
            listener.onGift(bean);
        }
    }

    /** Tells the party about a gift sent through the gift service (type 0 normal, 1 special). */
    public void sendGiftMessage(int type, String giftToken, String mpid) {
        UserBean u = AppConfig.getInstance().getUserBean();
        // With no socket or no signed-in user nothing is sent and the caller is not told.
        if (socketSender == null || u == null) {
            return;
        }
        // The token goes under ct, the same key the overview names for the received gift.
        socketSender.send(new SocketSendBean()
                .param("_method_", "SendGift")
                .param("action", 0)
                .param("msgtype", 1)
                .param("type", type)
                .param("mpid", mpid)
                .param(u)
                .param("ct", giftToken));
    }

    @Override
    public void release2() {
        super.release2();
        listener = null;
    }
}
