/*
 * Handles live-state socket messages for the room window. A StartEndLive message, sent when a live
 * begins or ends, clears the listener's state. An enter message reports one user's entry or exit
 * as a uid plus a boolean. If no listener is set, both cases are skipped; any other method is
 * ignored.
 */
package com.pelbelia.masklive.chat.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.masklive.socket.listener.callback.MessageListener;
import com.pelbelia.masklive.socket.SocketHandler;

/**
 * 关于直播间进出/开始/结束直播的回调对窗口状态的处理
 */
public class LiveStateHandler extends BaseMessageHandler {


    private MessageListener messageListener ;

    public LiveStateHandler(SocketHandler socketSender, MessageListener messageListener) {
        super(socketSender);
        this.messageListener = messageListener;
    }



    @Override
    public void handleMessage(JSONObject data) {
        switch (getMethod(data)) {
            //结束/开始直播
            case "StartEndLive":
                if (messageListener != null){
                    messageListener.clear();
                }
                break;

            //粉丝的进出直播间通知
            case "enter":
                if (messageListener != null){
                    // action 为 0 表示进入
                    messageListener.onEvent(data.getString("uid"), getAction(data) == 0);
                }
                break;
        }
    }

}
