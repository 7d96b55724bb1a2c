/*
 * Routes socket messages that the base class passes on as "other" methods to one of two
 * sub-handlers. A "linkmic" message goes to a MicSocketSender, while "hostmic", "talk" and
 * "controlmic" go to a MicHandler. Each sub-handler is built on first use from the base class's
 * room and listener. detach releases both sub-handlers and clears the fields, so a later call to a
 * getter builds a fresh one.
 */
package com.pelbelia.live.mic.control;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.mic.proxy.MicListenerProxy;
import com.pelbelia.live.mic.sender.MicSocketSender;
import com.pelbelia.live.chat.relay.handler.MicHandler;

public class MicSocketHandler extends SocketMessageHandler<MicListenerProxy> {
    private MicSocketSender linkMicHandler;
    private MicHandler controlMicHandler;

    public MicSocketHandler(String method, MicListenerProxy micListenerProxy, LiveInfo micGameInfo) {
        super(method, micListenerProxy, micGameInfo);
    }

    @Override
    protected void handleOther(String methodName, JSONObject data) {
        // Names are first mapped to an internal code. An unknown name keeps -1, which matches no
        // case in the second switch, so the message is dropped.
        int code = -1;
        switch (methodName) {
            case "hostmic":
                code = 3;
                break;
            case "talk":
                code = 2;
                break;
            case "linkmic":
                code = 0;
                break;
            case "controlmic":
                code = 1;
                break;
        }
        switch (code) {
            case 0:
                getLinkMicHandler().handle(data);
                break;
            case 3:
            case 1:
            case 2:
                getControlMicHandler().handle(data);
                break;
        }
    }

    /**
     * Reused on every call after the first until detach clears the field.
     */
    public MicHandler getControlMicHandler() {
        if (controlMicHandler == null) {
            controlMicHandler = new MicHandler(room, listener);
        }
        return controlMicHandler;
    }

    public MicSocketSender getLinkMicHandler() {
        if (linkMicHandler == null) {
            linkMicHandler = new MicSocketSender(room, listener);
        }
        return linkMicHandler;
    }

    @Override
    public void detach() {
        super.detach();
        // The null checks skip handlers that were never created, because nothing is built eagerly.
        if (linkMicHandler != null) {
            linkMicHandler.detach();
            linkMicHandler = null;
        }
        if (controlMicHandler != null) {
            controlMicHandler.detach();
            controlMicHandler = null;
        }
    }
}
