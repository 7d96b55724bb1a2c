/*
 * Fans callbacks out from one object to three separately settable targets, while chat callbacks go
 * through the ForwardingChatListener base built from the given ChatListener. It implements both
 * MicListener interfaces and LinkListener, so one instance can be given to handlers that expect
 * any of them. Relay mic events go to userListener, socket mic events to micListener, and link
 * state and list events to linkListener. Every forwarder checks its target first, so an event that
 * arrives before its setter is called, or after detach, is silently dropped.
 */
package com.pelbelia.live.chat.socket.link.callback;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.bean.MakePairBean;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.ChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.chat.socket.link.listener.LinkListener;

import java.util.List;

public class LinkCallbackHub extends ForwardingChatListener implements MicListener,LinkListener, com.pelbelia.live.chat.socket.mic.listener.MicListener {

    /**
     * Target for the imported relay MicListener callbacks; the socket MicListener type is written
     * fully qualified because both interfaces share a simple name.
     */
    private MicListener userListener;
    private com.pelbelia.live.chat.socket.mic.listener.MicListener micListener;
    private LinkListener linkListener;

    public LinkCallbackHub(ChatListener chatListener) {
        super(chatListener);
    }

    @Override
    public void onMicChanged(UserBean user, boolean isForce) {
        if (userListener != null) {
            userListener.onMicChanged(user, isForce);
        }
    }

    @Override
    public void onTalkChanged2(String key, boolean turnOn) {
        if (userListener != null) {
            userListener.onTalkChanged2(key, turnOn);
        }
    }

    @Override
    public void onHostMicChanged(UserBean user, boolean turnOn) {
        if (userListener != null) {
            userListener.onHostMicChanged(user, turnOn);
        }
    }

    @Override
    public void onMicState(int state) {
        if (linkListener != null) {
            linkListener.onMicState(state);
        }
    }


    @Override
    public void onListsUpdated(List<LiveChatBean> sendList, List<MakePairBean> acceptList) {
        if (linkListener != null) {
            linkListener.onListsUpdated(sendList,acceptList);
        }
    }

    /**
     * Setters replace the previous target and accept null, which turns that group of callbacks off
     * until it is set again.
     */
    public void setUserListener(MicListener listener) {
        this.userListener = listener;
    }

    public void setMicListener(com.pelbelia.live.chat.socket.mic.listener.MicListener listener) {
        this.micListener = listener;
    }



    public void setLinkListener(LinkListener listener) {
        this.linkListener = listener;
    }



    // 以下方法类似
    @Override
    public void onSpeakStateChanged(String userId, boolean isSpeaking) {
        if (micListener != null) {
            micListener.onSpeakStateChanged(userId, isSpeaking);
        }
    }

    @Override
    public void onUserPosition(UserBean user, int seatIndex) {
        if (micListener != null) {
            micListener.onUserPosition(user, seatIndex);
        }
    }

    @Override
    public void onUserAdded(UserBean user) {
        if (micListener != null) {
            micListener.onUserAdded(user);
        }
    }

    /**
     * Returns 0 when no micListener is set, so callers get that value, not an exception, before
     * setup or after detach.
     */
    @Override
    public int resolveUserStatus(UserBean user, boolean isHost) {
        if (micListener != null) {
            return micListener.resolveUserStatus(user, isHost);
        }
        return 0;
    }



    @Override
    public void onUserRemoved(UserBean user) {
        if (micListener != null) {
            micListener.onUserRemoved(user);
        }
    }
    @Override
    public void onUserKicked3(UserBean user) {
        if (micListener != null) {
            micListener.onUserKicked3(user);
        }
    }



    @Override
    public void onUserMuted(UserBean user) {
        if (micListener != null) {
            micListener.onUserMuted(user);
        }
    }

    @Override
    public void onUserUnmuted(UserBean user) {
        if (micListener != null) {
            micListener.onUserUnmuted(user);
        }
    }

    @Override
    public void onUserOrderChanged(UserBean user, int order) {
        if (micListener != null) {
            micListener.onUserOrderChanged(user,order);
        }
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {
        if (micListener != null) {
            micListener.onLiveUpdated(liveBean);
        }
    }


    @Override
    public void onUserRankChanged(UserBean user, int rank) {
        if (micListener != null) {
            micListener.onUserRankChanged(user,rank);
        }
    }

    @Override
    public void onUserSeatChanged(UserBean user,int oldSeat) {
        if (micListener != null) {
            micListener.onUserSeatChanged(user,oldSeat);
        }
    }



    /**
     * Base chat forwarding is detached first, then all three targets are cleared, so events that
     * reach this hub later are dropped instead of reaching the old listeners.
     */
    @Override
    public void detach() {
        super.detach();
        linkListener =null;
        userListener =null;
        micListener =null;
    }
}
