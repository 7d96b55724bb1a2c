/*
 * Fans room events out to three receivers chosen at runtime. The chat callbacks pass to the
 * ForwardingChatListener base, the talk, mic and host-mic callbacks of the relay MicListener go to
 * micListener, and the seat callbacks of the socket MicListener go to stateListener. Both targets
 * are plain setters and may be replaced or cleared at any time. Each forward checks for null at
 * the moment of the call, so events that arrive before a setter or after detach are dropped. The
 * class implements two interfaces both named MicListener, so the socket one is always written with
 * its full package name.
 */
package com.pelbelia.live.chat.socket.mic.view;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.ChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;

/**
 * Listener hub of the gossip rooms: chat events go to the room, talk/mic/host-mic events to the
 * mic listener and seat events to the mic state listener; an unset listener drops its events.
 */
public class MicView extends ForwardingChatListener implements MicListener,
        com.pelbelia.live.chat.socket.mic.listener.MicListener {
    /**
     * Receives only the three relay MicListener events, never the seat events.
     */
    private MicListener micListener;
    private com.pelbelia.live.chat.socket.mic.listener.MicListener stateListener;

    public MicView(ChatListener chatListener) {
        super(chatListener);
    }

    public void setMicListener(MicListener listener) {
        this.micListener = listener;
    }

    public void setMicStateListener(com.pelbelia.live.chat.socket.mic.listener.MicListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void onTalkChanged2(String uid, boolean isOn) {
        if (micListener != null) micListener.onTalkChanged2(uid, isOn);
    }

    @Override
    public void onMicChanged(UserBean user, boolean isOn) {
        if (micListener != null) micListener.onMicChanged(user, isOn);
    }

    @Override
    public void onHostMicChanged(UserBean user, boolean isConnect) {
        if (micListener != null) micListener.onHostMicChanged(user, isConnect);
    }

    @Override
    public void onSpeakStateChanged(String userId, boolean isSpeaking) {
        if (stateListener != null) stateListener.onSpeakStateChanged(userId, isSpeaking);
    }

    @Override
    public void onUserPosition(UserBean user, int seatIndex) {
        if (stateListener != null) stateListener.onUserPosition(user, seatIndex);
    }

    @Override
    public void onUserKicked3(UserBean user) {
        if (stateListener != null) stateListener.onUserKicked3(user);
    }

    @Override
    public void onUserAdded(UserBean user) {
        if (stateListener != null) stateListener.onUserAdded(user);
    }

    @Override
    public void onUserRemoved(UserBean user) {
        if (stateListener != null) stateListener.onUserRemoved(user);
    }

    @Override
    public int resolveUserStatus(UserBean user, boolean isCurrentUser) {
        // -1 means no seat, the same value MicEventListener's onUserStateChanged documents.
        // Callers coming through MicRequestHandlerBase's bridge therefore see no seat while no
        // state listener is set.
        return stateListener == null ? -1 : stateListener.resolveUserStatus(user, isCurrentUser);
    }

    @Override
    public void onUserMuted(UserBean user) {
        if (stateListener != null) stateListener.onUserMuted(user);
    }

    @Override
    public void onUserUnmuted(UserBean user) {
        if (stateListener != null) stateListener.onUserUnmuted(user);
    }

    @Override
    public void onUserOrderChanged(UserBean user, int newOrder) {
        if (stateListener != null) stateListener.onUserOrderChanged(user, newOrder);
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {
        if (stateListener != null) stateListener.onLiveUpdated(liveBean);
    }

    @Override
    public void onUserRankChanged(UserBean user, int characterType) {
        if (stateListener != null) stateListener.onUserRankChanged(user, characterType);
    }

    @Override
    public void onUserSeatChanged(UserBean user, int oldSeat) {
        if (stateListener != null) stateListener.onUserSeatChanged(user, oldSeat);
    }

    @Override
    public void detach() {
        // The base is detached first, then both targets are cleared so later events stop here.
        // Calling the setters again after detach makes the hub forward once more.
        super.detach();
        micListener = null;
        stateListener = null;
    }
}
