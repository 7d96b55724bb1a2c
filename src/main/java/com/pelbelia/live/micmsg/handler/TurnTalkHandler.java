/*
 * Tracks whether turn talk is on and tells its listeners about "turntalk" messages. startTurnTalk
 * and stopTurnTalk only send the request. The flag changes only when a message with action 1 or 2
 * comes in through handle.
 */
package com.pelbelia.live.micmsg.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.live.chat.relay.handler.MessageHandler;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.micmsg.listener.TurnTalkListener;
import com.pelbelia.masklive.bean.SocketSendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turn talk of the dispatch room over the "turntalk" socket method: action 1 starts it, 2 stops
 * it, 3 gives the turn to the user named.
 */
public class TurnTalkHandler extends MessageHandler {
    private final List<TurnTalkListener> listeners = new ArrayList<>();
    private boolean talking;

    public TurnTalkHandler(SocketListener room, TurnTalkListener listener) {
        super(room);
        listeners.add(listener);
    }

    @Override
    public void handle(JSONObject data) {
        int action = getAction(data);
        if (action == 1 || action == 2) {
            // The flag is set before the listeners run, so isTalking() called inside a callback
            // already gives the new state. Action 3 leaves it unchanged.
            talking = action == 1;
        }
        // A copy is walked so listeners can remove themselves during a callback. Other action
        // numbers reach no listener.
        for (TurnTalkListener listener : new ArrayList<>(listeners)) {
            if (action == 3) {
                listener.onTurnTalkUser(SocketSendBean.parseToUserBean(data));
            } else if (action == 1 || action == 2) {
                listener.onTurnTalkChanged(talking);
            }
        }
    }

    public boolean isTalking() {
        return talking;
    }

    public void startTurnTalk() {
        send(1);
    }

    public void stopTurnTalk() {
        send(2);
    }

    public void addListener(TurnTalkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TurnTalkListener listener) {
        listeners.remove(listener);
    }

    private void send(int action) {
        if (room != null) {
            room.send(new SocketSendBean().param("_method_", "turntalk").param("action", action));
        }
    }
}
