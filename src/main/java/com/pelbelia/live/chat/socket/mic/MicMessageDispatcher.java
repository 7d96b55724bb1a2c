/*
 * Routes plain mic-mode socket actions to two lazily created handlers that share the room and the
 * MicView listener. Unlike the link dispatcher, it has no controlLink action and uses
 * MicRequestHandlerBase directly, so linkmic requests use the base class's own fetch
 * implementations.
 */
package com.pelbelia.live.chat.socket.mic;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.live.chat.relay.handler.MicHandler;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.socket.mic.handler.MicRequestHandlerBase;
import com.pelbelia.live.chat.socket.mic.view.MicView;

/**
 * 连麦消息处理器
 */
public class MicMessageDispatcher extends SocketMessageHandler<MicView> {

    private MicHandler micHandler;
    private MicRequestHandlerBase requestHandler;

    public MicMessageDispatcher(String userId, MicView listener, LiveInfo liveInfo) {
        super(userId, listener,liveInfo);
    }


    public MicHandler getMicHandler() {
        if (micHandler == null) {
            micHandler = new MicHandler(room, listener);
        }
        return micHandler;
    }

    /**
     * Created on the first linkmic message and kept until detach.
     */
    public MicRequestHandlerBase getRequestHandler() {
        if (requestHandler == null) {
            requestHandler = new MicRequestHandlerBase(room, listener);
        }
        return requestHandler;
    }

    @Override
    protected void handleOther(String action, JSONObject data) {
        // controlmic, talk and hostmic all reach the same MicHandler; any other action falls
        // through with no effect.
        switch (action) {
            case "linkmic":
                getRequestHandler().handle(data);
                break;
            case "controlmic":
                getMicHandler().handle(data);
                break;
            case "talk":
                getMicHandler().handle(data);
                break;
            case "hostmic":
                getMicHandler().handle(data);
                break;
        }
    }

    /**
     * Handlers are nulled after detaching, so a later getter call recreates them instead of
     * returning detached instances.
     */
    @Override
    public void detach() {
        super.detach();
        if (micHandler != null) {
            micHandler.detach();
            micHandler = null;
        }
        if (requestHandler != null) {
            requestHandler.detach();
            requestHandler = null;
        }
    }
}
