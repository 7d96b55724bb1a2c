/*
 * Turns incoming chat socket messages into LiveChatBean items for a LiveChatListener and sends the
 * user's barrage over the shared socket sender. handleMessage routes on the method field: system
 * notices, gifts and chat posts each become one bean. Type 0 marks a chat post, 1 a system notice
 * and 2 a gift. When the listener is null, incoming messages are dropped.
 */
package com.pelbelia.masklive.chat.handler;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.bean.MaskRole;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.masklive.socket.SocketHandler;
import com.pelbelia.masklive.socket.listener.callback.LiveChatListener;

/**
 * 聊天相关处理
 */
public class ChatMessageHandler extends BaseMessageHandler {

    private LiveChatListener chatListener;

    public ChatMessageHandler(SocketHandler socketSender, LiveChatListener chatListener) {
        super(socketSender);
        this.chatListener = chatListener;
    }

    @Override
    public void handleMessage(JSONObject data) {
        // A message without _method_ gives a null string, and switching on it throws
        // NullPointerException; unrecognised methods fall through and are ignored.
        switch (getMethod(data)) {
            case "SystemNot"://系统通知
                handleSystemNotice(data);
                break;
            case "SendGift"://赠送礼物
                handleGift(data);
                break;
            case "sendnew"://发表消息
                handleChat(data);
                break;
        }
    }

    /**
     * 聊天消息
     */
    private void handleChat(JSONObject data) {

        // Unlike the other two paths, this bean is built before the listener check, so a null
        // listener only skips the delivery.
        LiveChatBean liveChatBean = new LiveChatBean();
        liveChatBean.setContent(data.getString("ct"));
        liveChatBean.setUserNiceName(data.getString("uname"));
        liveChatBean.setId(data.getString("uid"));
        liveChatBean.setSex(data.getIntValue("sex"));
        liveChatBean.setAge(data.getString("age"));
        liveChatBean.setAvatar(data.getString("avatar"));
        liveChatBean.setType(0);
        if (chatListener != null) {
            chatListener.onLiveChat(liveChatBean);
        }
    }

    /**
     * 赠送礼物
     */
    private void handleGift(JSONObject data) {
        if (chatListener == null) {
            return;
        }
        String userName = data.getString("uname");
        // For gifts, ct is a nested object holding the receiver name, gift name and count, not
        // plain text as in chat and system messages; a gift message without ct throws
        // NullPointerException on the next line.
        JSONObject ct = data.getJSONObject("ct");
        String liveName = ct.getString("toname");
        String giftName = ct.getString("giftname");
        String giftCount = ct.getString("nums");
        // The localized template receives its four arguments in this order: sender, receiver, gift
        // name, count.
        String tip = ResUtils.getLocalizedString(R.string.gift_tip, userName, liveName, giftName, giftCount);
        LiveChatBean liveChatBean = new LiveChatBean();
        liveChatBean.setContent(tip);
        liveChatBean.setUserNiceName(userName);
        liveChatBean.setToUserNiceName(liveName);
        liveChatBean.setType(2);
        chatListener.onLiveChat(liveChatBean);
    }

    /**
     * 系统通知
     */
    private void handleSystemNotice(JSONObject data) {
        // Without a listener the notice is dropped, not queued.
        if (chatListener == null) {
            return;
        }
        LiveChatBean liveChatBean = new LiveChatBean();
        liveChatBean.setContent(data.getString("ct"));
        liveChatBean.setType(1);
        chatListener.onLiveChat(liveChatBean);
    }


    /**
     * 发送弹幕
     */
    public void sendBarrage(String barrageContent, MaskRole myRole, int currentVipLevel) {
        // Sending is skipped without error after release2 has cleared the sender, or when no user
        // is logged in.
        if (socketSender == null) {
            return;
        }
        UserBean u = AppConfig.getInstance().getUserBean();
        if (u == null) {
            return;
        }
        // The outgoing method is sendnew, the same name handleMessage routes to handleChat. The
        // whole role goes into roles as a Gson JSON string, and its avatar, name, sex and uid are
        // also sent as separate fields. The nickname comes from the logged-in user, not from the
        // role. mpid carries the VIP level, and touid is 0.
        socketSender.send(
                new SocketSendBean()
                        .param("_method_", "sendnew")
                        .param("action", 3)
                        .param("msgtype", 2)
                        .param("roles", new Gson().toJson(myRole))
                        .param("avatar", myRole.getRole_avatar())
                        .param("equipment", "qpp")
                        .param("mpid", currentVipLevel)
                        .param("role_name", myRole.getRole_name())
                        .param("sex", myRole.getSex())
                        .param("timestamp", "")
                        .param("token", AppConfig.getInstance().getToken())
                        .param("touid", 0)
                        .param("uid", myRole.getUid())
                        .param("uname", u.getUserNiceName())
                        .param("barrage", barrageContent));
    }
}
