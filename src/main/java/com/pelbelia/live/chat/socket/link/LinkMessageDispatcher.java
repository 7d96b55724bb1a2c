/*
 * Routes link-mode socket actions to three handlers, each created lazily and all sharing the room
 * and this dispatcher's LinkCallbackHub listener. The base class calls handleOther with an action
 * name and its JSON payload. controlLink, linkmic and the three mic actions each go to one
 * handler, and unmatched actions are ignored. A handler exists only after its first matching
 * message, and detach tears down the base before any handler.
 */
package com.pelbelia.live.chat.socket.link;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.live.chat.relay.handler.MicHandler;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.socket.link.callback.LinkCallbackHub;
import com.pelbelia.live.chat.socket.link.handler.LinkControlHandler;
import com.pelbelia.live.chat.socket.link.handler.LinkMicRequestHandler;

public class LinkMessageDispatcher extends SocketMessageHandler<LinkCallbackHub> {

    private LinkControlHandler controlHandler;
    private MicHandler linkMicHandler;
    private LinkMicRequestHandler micRequestHandler;


    public LinkMessageDispatcher(String userId, LinkCallbackHub listener, LiveInfo liveInfo) {
        super(userId, listener,liveInfo);
    }

    @Override
    protected void handleOther(String action, JSONObject data) {
        // controlmic, talk and hostmic share one MicHandler, so its state spans all three actions;
        // a null action throws NullPointerException here, as Java string switches do.
        switch (action) {
            case "controlLink":
                getControlHandler().handle(data);
                break;
            case "controlmic":
                getLinkMicHandler().handle(data);
                break;
            case "linkmic":
                getMicRequestHandler().handle(data);
                break;
            case "talk":
                getLinkMicHandler().handle(data);
                break;
            case "hostmic":
                getLinkMicHandler().handle(data);
                break;
        }
    }



    /**
     * Created on first call rather than in the constructor; the hub fits the handler's listener
     * parameter because it implements the socket MicListener.
     */
    public LinkMicRequestHandler getMicRequestHandler() {
        if (micRequestHandler == null) {
            micRequestHandler = new LinkMicRequestHandler(room, listener);
        }
        return micRequestHandler;
    }


    public MicHandler getLinkMicHandler() {
        if (linkMicHandler == null) {
            linkMicHandler = new MicHandler(room, listener);
        }
        return linkMicHandler;
    }

    public LinkControlHandler getControlHandler() {
        if (controlHandler == null) {
            controlHandler = new LinkControlHandler(room, listener);
        }
        return controlHandler;
    }

    /**
     * Each handler is detached and then nulled, so a getter called later builds a fresh one
     * instead of returning a detached instance.
     */
    @Override
    public void detach() {
        super.detach();
        if (controlHandler != null) {
            controlHandler.detach();
            controlHandler = null;
        }
        if (linkMicHandler != null) {
            linkMicHandler.detach();
            linkMicHandler = null;
        }
        if (micRequestHandler != null) {
            micRequestHandler.detach();
            micRequestHandler = null;
        }
    }
}
