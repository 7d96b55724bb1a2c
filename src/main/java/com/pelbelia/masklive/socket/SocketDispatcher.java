/*
 * Routes each incoming socket JSON message to a handler chosen by its "_method_" field, and passes
 * pause, send and release through to the SocketConnection it builds. The constructor hands this
 * dispatcher, the listener proxy and the room info to that connection. The chat, gift and
 * live-state handlers are created on first use, and each one gets the same sender and proxy.
 * Method names with no case here go to the subclass through handleUnknown.
 */
package com.pelbelia.masklive.socket;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.masklive.bean.MaskLiveInfo;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.masklive.socket.listener.ListenerProxy;
import com.pelbelia.masklive.chat.handler.BaseMessageHandler;
import com.pelbelia.masklive.chat.handler.ChatMessageHandler;
import com.pelbelia.masklive.chat.handler.GiftHandler;
import com.pelbelia.masklive.chat.handler.LiveStateHandler;

/*

继承于基类的具体的消息处理器，本质还是自己的子类与
socket保持一致

message handler 基类，接收消息，统一分发
 */
public abstract class SocketDispatcher<T extends ListenerProxy>
        extends BaseMessageHandler
        implements SocketHandler {

    //系统消息处理器
    private ChatMessageHandler systemHandler;

    //礼物处理
    private GiftHandler giftHandler;

    //直播状态消息处理器
    private LiveStateHandler liveStatusHandler;


    /**
     * Shared with each handler. release2 detaches it, so the wrapped listener gets no more
     * callbacks, and then drops it.
     */
    protected T listener;


    @SuppressWarnings("all")
    public SocketDispatcher(String url,
                            T eventListener, MaskLiveInfo mMaskLiveInfo) {
        super(null);
        // The base was given null, so the connection is stored here in the inherited socketSender.
        socketSender = new SocketConnection(url, this, eventListener, mMaskLiveInfo);
        listener = eventListener;
    }


    @Override
    public void handleMessage(JSONObject msgBean) {
        String method = msgBean.getString("_method_");
        // Messages without a "_method_" value are dropped silently.
        if (method == null) return;
        switch (method) {
            // There is no break, so the gift handler runs first and the system handler then gets
            // the same message.
            case "SendGift":
                getGiftHandler().handleMessage(msgBean);
                // 继续交给系统消息处理器
            case "sendnew":
                getSystemHandler().handleMessage(msgBean);
                break;
            case "SystemNot":
                getSystemHandler().handleMessage(msgBean);
                break;
            case "enter":
                getLiveStatusHandler().handleMessage(msgBean);
                break;
            case "StartEndLive":
                getLiveStatusHandler().handleMessage(msgBean);
                break;
            default:
                handleUnknown(method, msgBean);
                break;
        }
    }

    protected abstract void handleUnknown(String method, JSONObject msgBean);

    /**
     * Each handler is built on its first call, so a handler that no message needs is never
     * created. It captures socketSender and listener as they are at that moment.
     */
    public ChatMessageHandler getSystemHandler() {
        if (systemHandler == null) systemHandler =
                new ChatMessageHandler(
                        this.socketSender,
                        listener);//直播中的系统消息

        return systemHandler;
    }


    public GiftHandler getGiftHandler() {
        if (giftHandler == null) {
            giftHandler = new GiftHandler(socketSender, listener);
        }
        return giftHandler;
    }


    public LiveStateHandler getLiveStatusHandler() {
        if (liveStatusHandler == null) {
            liveStatusHandler = new LiveStateHandler(socketSender, listener);
        }
        return liveStatusHandler;
    }

    @Override
    public void pause() {
        // socketSender is null once release2 has run, so pausing then does nothing.
        if (this.socketSender != null) socketSender.pause();
    }


    @Override
    public void release() {
        release2();
    }

    /**
     * 释放资源
     */
    @Override
    public void release2() {
        // Each part is released and set to null, so a second release call skips it.
        if (this.socketSender != null) {
            socketSender.release();
            this.socketSender = null;//释放资源
        }

        if (this.systemHandler != null) {
            this.systemHandler.release2();
            this.systemHandler = null;
        }

        if (this.giftHandler != null) {
            this.giftHandler.release2();
            this.giftHandler = null;
        }

        if (this.listener != null) {
            this.listener.detach();
            this.listener = null;
        }

    }

    @Override
    public void send(SocketSendBean data) {
        // Sends after release are dropped without error.
        if (socketSender != null) {
            socketSender.send(data);
        }
    }
}
