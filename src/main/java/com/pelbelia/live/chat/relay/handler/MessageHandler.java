/*
 * Base for the room socket handlers: it holds the room used for sending, which detach() clears,
 * and reads the shared "action" and "_method_" fields, where a missing action reads as 0.
 */
package com.pelbelia.live.chat.relay.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.live.chat.socket.SocketListener;

public abstract class MessageHandler {
    protected SocketListener room;
    
    public MessageHandler(SocketListener room) {
        this.room = room;
    }
    
    public abstract void handle(JSONObject data);
    
    public void detach() {
        this.room = null;
    }
    
    public int getAction(JSONObject data) {
        return data.getIntValue("action");
    }
    
    public String getMethod(JSONObject data) {
        return data.getString("_method_");
    }
}
