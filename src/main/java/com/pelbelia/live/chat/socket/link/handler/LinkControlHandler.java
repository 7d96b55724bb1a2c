/*
 * Reads controlLink messages into stage changes and reveal results for a LinkCallbackHub, and
 * sends the host's step presses. handle passes the action to onMicState only when it is from 1 to
 * 3. When pairlist is present, it parses both lists and passes them together. Sends go out only
 * while a socket is attached, and after detach nothing reaches the listener.
 */
package com.pelbelia.live.chat.socket.link.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.live.bean.MakePairBean;
import com.pelbelia.live.chat.relay.handler.MessageHandler;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.chat.socket.link.callback.LinkCallbackHub;
import com.pelbelia.masklive.bean.SocketSendBean;

/**
 * The friend room's three stages over "controlLink". The host sends which of its three buttons
 * it pressed ("step": 1 start choosing, 2 reveal, 3 new round); the server then tells every client
 * the stage ("action": 1 introduce, 2 choose, 3 reveal). The reveal also brings the choices made
 * ("sendlist", chat lines) and the pairs who chose each other ("pairlist").
 */
public class LinkControlHandler extends MessageHandler {
    private LinkCallbackHub listener;

    public LinkControlHandler(SocketListener room, LinkCallbackHub listener) {
        super(room);
        this.listener = listener;
    }

    @Override
    public void handle(JSONObject data) {
        if (listener == null) {
            return;
        }
        // The stage number. Values outside 1 to 3 skip onMicState, but the lists below are still
        // read.
        int step = getAction(data);
        if (step >= 1 && step <= 3) {
            listener.onMicState(step);
        }
        JSONArray pairs = data.getJSONArray("pairlist");
        // pairlist alone marks a reveal. Without it sendlist is not read, and an empty pairlist
        // still triggers the callback.
        if (pairs != null) {
            JSONArray lines = data.getJSONArray("sendlist");
            // A missing sendlist is passed as null, not as an empty list, so onListsUpdated can
            // receive null lines.
            listener.onListsUpdated(lines == null ? null : lines.toJavaList(LiveChatBean.class),
                    pairs.toJavaList(MakePairBean.class));
        }
    }

    public void sendStepOne() {
        sendStep(1);
    }

    public void sendStepTwo() {
        sendStep(2);
    }

    public void sendStepThree() {
        sendStep(3);
    }

    private void sendStep(int step) {
        // Without a socket the press is dropped without error.
        if (room != null) {
            // Only the step is sent. The stage the clients then show comes back later as a
            // controlLink message through handle.
            room.send(new SocketSendBean().param("_method_", "controlLink").param("step", step));
        }
    }

    @Override
    public void detach() {
        super.detach();
        listener = null;
    }
}
