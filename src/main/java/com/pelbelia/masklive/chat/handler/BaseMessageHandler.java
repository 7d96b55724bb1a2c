/*
 * Base for chat socket handlers: it holds the socket sender shared by subclasses for outgoing
 * messages and reads the action and method fields of incoming JSON, which subclasses switch on in
 * handleMessage.
 */
package com.pelbelia.masklive.chat.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.masklive.socket.SocketHandler;

/**
 * 聊天相关消息的基类
 */
public abstract class BaseMessageHandler {

    //依赖socket来发送消息
    protected SocketHandler socketSender;

    public BaseMessageHandler(SocketHandler socketSender) {
        this.socketSender = socketSender;
    }

    public abstract void handleMessage(JSONObject data);

    public void release2() {
        socketSender = null;
    }

    public int getAction(JSONObject args) {
        // A missing action reads as 0.
        return args.getIntValue("action");
    }

    public String getMethod(JSONObject args) {
        return args.getString("_method_");
    }

}
