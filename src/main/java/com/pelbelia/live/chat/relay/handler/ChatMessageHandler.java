/*
 * Handles the chat side of a live-room socket: incoming chat, gift, system-notice and ban messages
 * become LiveChatBean or ban callbacks on a ChatMessageListener, and chat and ban messages go out
 * through the room held by MessageHandler. handle() maps the "_method_" name to an internal code
 * with parseMessageType, then hands the message to one private parser per code. Muting calls the
 * HTTP API first and broadcasts the socket ban only after the server answers with code 0.
 * sendChatMessage skips quietly after detach(), while sendBan uses the room without a check.
 */
package com.pelbelia.live.chat.relay.handler;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.entity.BaseResponse;
import com.pelbelia.common.server.entity.Data;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.chat.relay.listener.ChatMessageListener;
import com.pelbelia.live.api.LiveApi;

import io.reactivex.Observable;

public class ChatMessageHandler extends MessageHandler {
    private ChatMessageListener listener;
    
    public ChatMessageHandler(SocketListener room, ChatMessageListener listener) {
        super(room);
        this.listener = listener;
    }
    
    /**
     * Sends nothing when the handler is detached or no user is logged in. param(userBean) adds the
     * sender fields, and the text goes under "ct", the same key handleChat reads on the way in.
     */
    public void sendChatMessage(String content, int isCandidate) {
        if (room == null) return;
        
        UserBean userBean = AppConfig.getInstance().getUserBean();
        if (userBean == null) return;
        
        room.send(new SocketSendBean()
            .param("_method_", "SendMsg")
            .param("action", 0)
            .param("msgtype", 2)
            .param(userBean)
            .param("ct", content)
            .param("isCandidate", isCandidate));
    }
    
    @Override
    public void handle(JSONObject data) {
        final String method = data.getString("_method_");
        // Unknown names give -1, which matches no case, so the message is ignored. A message
        // without "_method_" makes the string switch in parseMessageType throw
        // NullPointerException.
        final int methodType = parseMessageType(method);
        
        switch (methodType) {
            case 2:
                handleChat(data);
                break;
            case 0:
                handleSystemNotice(data);
                break;
            case 1:
                handleGift(data);
                break;
            case 3:
                handleBan(data);
                break;
        }
    }
    
    public void deliver(LiveChatBean chat) {
        if (chat == null) {
            return;
        }
        if (listener != null) {
            listener.onChatMessage(chat);
        }
    }
    
    /**
     * Builds a local-only notice of type 7 for the listener; nothing is sent on the socket.
     */
    public void sendSystemNotice(String content) {
        if (listener == null) return;
        
        LiveChatBean bean = new LiveChatBean();
        bean.setContent(content);
        bean.setType(7);
        deliver(bean);
    }
    
    /**
     * target must be non-null. The subscription is disposed when the lifecycle ends. The server's
     * message is always toasted, and only code 0 goes on to broadcast the ban over the socket and
     * refresh the room state.
     */
    public void muteUser(String liveUid, UserBean target, int action, 
                        LifecycleProvider lifecycle, RoomStateListener roomListener) {
        requestMute(liveUid, target.getId(), action)
            .compose(lifecycle.bindToLifecycle())
            .subscribe(new HttpObserver() {
                @Override
                public void onNext(Object obj) {
                    handleResponse((BaseResponse) obj);
                }
                
                public void handleResponse(BaseResponse resp) {
                    Data data = resp.getData();
                    ToastUtil.showToast(data.getMsg());
                    if (data.getCode() == 0) {
                        sendBan(target, action);
                        roomListener.onRoomStateChange();
                    }
                }
            });
    }
    
    /**
     * Protected, so a subclass can replace the HTTP call that muteUser subscribes to.
     */
    protected Observable<BaseResponse<JSONObject>> requestMute(String liveUid, String targetUid, int action) {
        return LiveApi.setUserBan(liveUid, targetUid, action);
    }
    
    /**
     * Example: an action equal to CommonConstants.BAN_CHAT sends 1, and any other value sends 2.
     * room is used without a null check, so this must run before detach().
     */
    public void sendBan(UserBean target, int action) {
        // socket action: 1 = ban, 2 = lift the ban
        int socketAction = (action == CommonConstants.BAN_CHAT)
            ? 1
            : 2;
        
        room.send(new SocketSendBean()
            .param("_method_", "banmessage")
            .param("action", socketAction)
            .paramToUser(target));
    }
    
    private int parseMessageType(String method) {
        switch (method) {
            case "banmessage":
                return 3;
            case "SystemNot":
                return 0;
            case "SendMsg":
                return 2;
            case "SendGift":
                return 1;
            default:
                return -1;
        }
    }
    
    /**
     * Incoming chat lines are always typed 0; getIntValue yields 0 when sex or isCandidate is
     * missing.
     */
    private void handleChat(JSONObject msg) {
        LiveChatBean bean = new LiveChatBean();
        bean.setContent(msg.getString("ct"));
        bean.setUserNiceName(msg.getString("uname"));
        bean.setId(msg.getString("uid"));
        bean.setSex(msg.getIntValue("sex"));
        bean.setAge(msg.getString("age"));
        bean.setAvatar(msg.getString("avatar"));
        bean.setWealthIcon(msg.getString("wealth_icon"));
        bean.setIsCandidate(msg.getIntValue("isCandidate"));
        bean.setType(0);
        
        if (listener != null) {
            listener.onChatMessage(bean);
        }
    }
    
    /**
     * Here "ct" is a nested object holding toname, giftname and nums, not a string as in chat
     * messages. The four values fill R.string.gift_tip in the order sender, receiver, gift name,
     * count.
     */
    private void handleGift(JSONObject msg) {
        if (listener == null) return;
        
        String uname = msg.getString("uname");
        JSONObject giftData = msg.getJSONObject("ct");
        String toname = giftData.getString("toname");
        String giftName = giftData.getString("giftname");
        String giftCount = giftData.getString("nums");
        
        String content = ResUtils.getLocalizedString(
            R.string.gift_tip, uname, toname, giftName, giftCount);
        
        LiveChatBean bean = new LiveChatBean();
        bean.setContent(content);
        bean.setUserNiceName(uname);
        bean.setToUserNiceName(toname);
        bean.setType(2);
        listener.onChatMessage(bean);
    }
    
    private void handleSystemNotice(JSONObject msg) {
        if (listener == null) return;
        
        LiveChatBean bean = new LiveChatBean();
        bean.setContent(msg.getString("ct"));
        bean.setType(1);
        listener.onChatMessage(bean);
    }
    
    /**
     * Action 1 reports a ban and 2 a lift, the same codes sendBan writes; any other value is
     * ignored. The user comes from the to-user fields that paramToUser fills.
     */
    private void handleBan(JSONObject msg) {
        int action = getAction(msg);
        UserBean user = SocketSendBean.parseToUserBean(msg);
        
        switch (action) {
            case 1:
                if (listener != null) {
                    listener.onBanUser(user, true);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onBanUser(user, false);
                }
                break;
        }
    }
}
