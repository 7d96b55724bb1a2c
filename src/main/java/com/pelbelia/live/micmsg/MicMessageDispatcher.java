/*
 * Routes the socket actions that the base class passes to handleOther, by action name, to one
 * handler per message family. The handlers are made lazily on first use and all share the base
 * class's room and listener, so the one MicListenerProxy receives the seat, mic and turn-talk
 * callbacks. detach tears down the handlers it has made and nulls them, so a getter called
 * afterwards builds a fresh one.
 */
package com.pelbelia.live.micmsg;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.live.chat.relay.handler.MicHandler;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.mic.proxy.MicListenerProxy;
import com.pelbelia.live.micmsg.handler.LinkmicHandler;
import com.pelbelia.live.micmsg.handler.TurnTalkHandler;
import com.pelbelia.live.micmsg.listener.MicEventListener;

/**
 * Socket messages of the dispatch rooms: seats ("linkmic") to the host mic handler, talk and mic
 * control to the linkmic handler, turn talk to its handler, and the room's order skill ("skill")
 * straight to the listener.
 */
public class MicMessageDispatcher extends SocketMessageHandler<MicListenerProxy> {
    private LinkmicHandler<MicEventListener> hostMicHandler;
    private MicHandler linkmicHandler;
    private TurnTalkHandler turnTalkHandler;

    public MicMessageDispatcher(String url, MicListenerProxy listener, LiveInfo liveInfo) {
        super(url, listener, liveInfo);
    }

    @Override
    protected void handleOther(String action, JSONObject data) {
        // Any other action name matches no case and is dropped.
        switch (action) {
            case "linkmic":
                getHostMicHandler().handle(data);
                break;
            case "controlmic":
            case "talk":
            case "hostmic":
                getLinkmicHandler().handle(data);
                break;
            case "turntalk":
                getTurnTalkHandler().handle(data);
                break;
            case "skill":
                if (listener != null) {
                    // getString gives null when the message has no "skillid" key, so the listener
                    // may receive null.
                    listener.onSkillChanged(data.getString("skillid"));
                }
                break;
        }
    }

    public LinkmicHandler<MicEventListener> getHostMicHandler() {
        if (hostMicHandler == null) {
            hostMicHandler = new LinkmicHandler<>(room, listener);
        }
        return hostMicHandler;
    }

    public MicHandler getLinkmicHandler() {
        if (linkmicHandler == null) {
            linkmicHandler = new MicHandler(room, listener);
        }
        return linkmicHandler;
    }

    public TurnTalkHandler getTurnTalkHandler() {
        if (turnTalkHandler == null) {
            turnTalkHandler = new TurnTalkHandler(room, listener);
        }
        return turnTalkHandler;
    }

    @Override
    public void detach() {
        // The base detaches before the handlers. A handler that was never created is still null
        // and is skipped.
        super.detach();
        if (hostMicHandler != null) {
            hostMicHandler.detach();
            hostMicHandler = null;
        }
        if (linkmicHandler != null) {
            linkmicHandler.detach();
            linkmicHandler = null;
        }
        if (turnTalkHandler != null) {
            turnTalkHandler.detach();
            turnTalkHandler = null;
        }
    }
}
