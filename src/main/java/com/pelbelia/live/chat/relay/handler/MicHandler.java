/*
 * Handles talk permission and microphone control in a live room. handle() dispatches on the
 * "_method_" name to one parser per message type and reports the results to a MicListener, while
 * the send methods write the matching messages to the room. Each outgoing action code pairs with
 * the code its parser reads back. Names other than talk, controlmic and hostmic are ignored.
 */
package com.pelbelia.live.chat.relay.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.chat.relay.listener.MicListener;

public class MicHandler extends MessageHandler {
    private MicListener listener;
    
    public MicHandler(SocketListener room, MicListener listener) {
        super(room);
        this.listener = listener;
    }
    
    @Override
    public void handle(JSONObject data) {
        final String method = getMethod(data);
        
        switch (method) {
            case "talk":
                handleTalk(data);
                break;
            case "controlmic":
                handleControlMic(data);
                break;
            case "hostmic":
                handleHostMic(data);
                break;
        }
    }
    
    /**
     * Only action 1 means the user may talk; 2, which sendTalk writes for off, and a missing
     * action both give false.
     */
    private void handleTalk(JSONObject data) {
        String uid = data.getString("touid");
        int talk = getAction(data);
        boolean canTalk = (talk == 1);
        if (listener != null) {
            listener.onTalkChanged2(uid, canTalk);
        }
    }
    
    /**
     * Action 0 opens and 2 closes, matching sendControlMic; other values are ignored. Because a
     * missing action reads as 0, a controlmic message without one is reported as opened.
     */
    private void handleControlMic(JSONObject data) {
        int action = getAction(data);
        UserBean user = SocketSendBean.parseToUserBean(data);
        
        switch (action) {
            case 0:
                if (listener != null) {
                    listener.onMicChanged(user, true);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onMicChanged(user, false);
                }
                break;
        }
    }
    
    private void handleHostMic(JSONObject data) {
        int action = getAction(data);
        // Reads the sender fields, not the to-user fields, matching sendHostMic, which adds the
        // target with param rather than paramToUser.
        UserBean user = SocketSendBean.parseUserBean(data);
        
        switch (action) {
            case 1:
                if (listener != null) {
                    listener.onHostMicChanged(user, true);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onHostMicChanged(user, false);
                }
                break;
        }
    }
    
    /**
     * Writes 1 for on and 2 for off; handleTalk treats anything but 1 as off.
     */
    public void sendTalk(String liveUid, String targetUid, boolean isOn) {
        int action = (isOn) ? 1 : 2;
        room.send(new SocketSendBean()
            .param("_method_", "talk")
            .param("action", action)
            .param("touid", targetUid)
            .param("liveuid", liveUid));
    }
    
    /**
     * roomListener is notified right after sending, without waiting for any reply, and must be
     * non-null.
     */
    public void sendControlMic(String liveUid, UserBean target, int type, RoomStateListener roomListener) {
        // socket action: 0 = open the mic, 2 = close it
        int action = (type == CommonConstants.MIC_OPEN) 
            ? 0 
            : 2;
        
        room.send(new SocketSendBean()
            .param("_method_", "controlmic")
            .param("action", action)
            .param("liveuid", liveUid)
            .paramToUser(target));
        
        roomListener.onRoomStateChange();
    }
    
    public void sendHostMic(String liveUid, UserBean target, boolean isConnect) {
        int action = (isConnect) ? 1 : 2;
        room.send(new SocketSendBean()
            .param("_method_", "hostmic")
            .param("action", action)
            .param("liveuid", liveUid)
            .param(target));
    }
}
