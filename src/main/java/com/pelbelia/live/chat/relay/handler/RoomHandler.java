/*
 * Handles room membership messages: "enter" reports whether the user may talk and "kickroom"
 * reports a kicked user to a UserListener, while kickUser sends the kick. Other names are ignored.
 */
package com.pelbelia.live.chat.relay.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.chat.relay.listener.UserListener;

public class RoomHandler extends MessageHandler {
    private UserListener listener;
    
    public RoomHandler(SocketListener room, UserListener listener) {
        super(room);
        this.listener = listener;
    }
    
    @Override
    public void handle(JSONObject data) {
        final String method = getMethod(data);
        
        switch (method) {
            case "enter":
                if (listener != null) {
                    // Action 0, which is also what a missing action reads as, means talking is
                    // allowed.
                    boolean isTalk = getAction(data) == 0;
                    listener.onUserTalkChanged(data.getString("uid"), isTalk);
                }
                break;
                
            case "kickroom":
                if (listener != null) {
                    UserBean beKickUser = SocketSendBean.parseToUserBean(data);
                    listener.onUserKicked(beKickUser);
                }
                break;
        }
    }
    
    /**
     * The target goes into the to-user fields, which handle reads back with parseToUserBean.
     */
    public void kickUser(UserBean target) {
        room.send(new SocketSendBean()
            .param("_method_", "kickroom")
            .paramToUser(target));
    }
}
