/*
 * Dispatches mask live socket messages. The parent SocketDispatcher is built from the live uid,
 * callback delegate and live info. Methods the parent does not handle come to handleUnknown, which
 * forwards four mask-specific ones to a lazily created MaskMessageDispatcher. release2 also
 * releases that dispatcher.
 */
package com.pelbelia.masklive.live.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.masklive.bean.MaskLiveInfo;
import com.pelbelia.masklive.live.delegate.MaskLiveCallbackDelegate;
import com.pelbelia.masklive.socket.SocketDispatcher;
import com.pelbelia.masklive.socket.receiver.MaskMessageDispatcher;

/**
 * 面具直播相关消息接收处理
 */
public class MaskLiveMessageHandler extends SocketDispatcher<MaskLiveCallbackDelegate> {

    private MaskMessageDispatcher messageHandler;

    public MaskLiveMessageHandler(String liveUid, MaskLiveCallbackDelegate callback, MaskLiveInfo maskLiveInfo) {
        super(liveUid, callback, maskLiveInfo);
    }

    public MaskMessageDispatcher getMessageHandler() {
        // Created on first use from the inherited sender and listener, then reused for every later
        // message.
        if (messageHandler == null) {
            messageHandler = new MaskMessageDispatcher(socketSender, listener);
        }
        return messageHandler;
    }

    @Override
    protected void handleUnknown(String method, JSONObject data) {
        // Only these four methods are forwarded; any other unknown method is ignored.
        switch (method) {
            case "leave":
            case "dlike"://点赞
            case "HandInHand"://面具直播的手牵手
            case "MaskSystemNot"://系统消息

                getMessageHandler().handleMessage(data);
                break;
        }

    }

    @Override
    public void release2() {
        super.release2();
        // The dispatcher exists only if a mask-specific message arrived, so this guard skips
        // release when it was never created.
        if (messageHandler != null){
            messageHandler.release2();
        }
    }
}
