/*
 * Fans mic events out to up to four targets, each set separately. Seat, user, talk and live-state
 * events go to listener, and onMicChanged and onTalkChanged2 go to controlListener. Skill changes
 * go to skillListener and turn-talk events go to turnTalkListener. Chat events not overridden here
 * are left to the ForwardingChatListener parent, which wraps the ChatListener given to the
 * constructor. Each forward is skipped while its target is null, so the setters can be called in
 * any order and at any time. onHostMicChanged is received but forwarded to no target.
 */
package com.pelbelia.live.mic.proxy;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.mic.listener.MicStateListener;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.ChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.micmsg.listener.MicEventListener;
import com.pelbelia.live.micmsg.listener.SkillListener;
import com.pelbelia.live.micmsg.listener.TurnTalkListener;

/**
 * 连麦相关的监听代理
 */

public class MicListenerProxy extends ForwardingChatListener
        implements MicListener, MicStateListener, SkillListener, TurnTalkListener {
    /**
     * Seat and mic state events go to listener; only onMicChanged and onTalkChanged2 go to
     * controlListener.
     */
    private MicEventListener listener;
    /**
     * This is the target for the mic-switch and second talk callbacks, and it is set only through
     * setControlListener.
     */
    private MicListener controlListener;
    private SkillListener skillListener;
    private TurnTalkListener turnTalkListener;

    /**
     * Only the parent gets the ChatListener. All four targets stay null until their setters run,
     * so until then every event handled here is dropped.
     */
    public MicListenerProxy(ChatListener listener) {
        super(listener);
    }

    /**
     * Like the other forwards to listener, this does nothing before setListener has been called or
     * after detach.
     */
    @Override
    public void onTalkChanged(String uid, boolean isOpen) {
        if (listener != null) {
            listener.onTalkChanged(uid, isOpen);
        }
    }

    @Override
    public void onUserSitUp(UserBean userBean, int sitId) {
        if (listener != null) {
            listener.onUserSitUp(userBean, sitId);
        }
    }

    @Override
    public void onUserUp(UserBean userBean) {
        if (listener != null) {
            listener.onUserUp(userBean);
        }
    }

    @Override
    public void onSkillDispatched(String uid) {
        if (listener != null) {
            listener.onSkillDispatched(uid);
        }
    }

    /**
     * Returns whatever the target returns, or -1 when no listener is attached. A caller therefore
     * sees -1 both before setup and after detach.
     */
    @Override
    public int onUserStateChanged(UserBean userBean, boolean isClear) {
        if (listener != null) {
            return listener.onUserStateChanged(userBean, isClear);
        }
        return -1;
    }

    @Override
    public void onUserDown(UserBean userBean) {
        if (listener != null) {
            listener.onUserDown(userBean);
        }
    }

    @Override
    public void onUserKicked2(UserBean userBean) {
        if (listener != null) {
            listener.onUserKicked2(userBean);
        }
    }

    @Override
    public void onUserMuted(UserBean userBean) {
        if (listener != null) {
            listener.onUserMuted(userBean);
        }
    }

    @Override
    public void onUserUnmuted(UserBean userBean) {
        if (listener != null) {
            listener.onUserUnmuted(userBean);
        }
    }

    @Override
    public void onUserSitDown(UserBean userBean, int sitId) {
        if (listener != null) {
            listener.onUserSitDown(userBean, sitId);
        }
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {
        if (listener != null) {
            listener.onLiveUpdated(liveBean);
        }
    }

    @Override
    public void onUserSitKicked(UserBean userBean, int sitId) {
        if (listener != null) {
            listener.onUserSitKicked(userBean, sitId);
        }
    }

    @Override
    public void onUserSitMuted(UserBean userBean, int sitId) {
        if (listener != null) {
            listener.onUserSitMuted(userBean, sitId);
        }
    }

    /**
     * Accepts any MicEventListener. Seat and mic changes are forwarded only if the object is also
     * a MicStateListener.
     */
    public void setListener(MicEventListener listener) {
        this.listener = listener;
    }

    public void setControlListener(MicListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void onMicChanged(UserBean userBean, boolean isOpen) {
        if (controlListener != null) {
            controlListener.onMicChanged(userBean, isOpen);
        }
    }

    /**
     * The body is empty, so host mic changes reach neither listener nor controlListener.
     */
    @Override
    public void onHostMicChanged(UserBean userBean, boolean isOpen) {

    }

    @Override
    public void onTalkChanged2(String uid, boolean isOpen) {
        if (controlListener != null) {
            controlListener.onTalkChanged2(uid, isOpen);
        }
    }

    /**
     * Clears the targets after the parent detach, so events arriving later are ignored rather
     * than delivered to a stale view.
     */
    @Override
    public void detach() {
        super.detach();
        controlListener = null;
        listener = null;
        skillListener = null;
        turnTalkListener = null;
    }

    @Override
    public void onUserSitChanged(UserBean userBean, int sitId) {
        // instanceof is false for null, so this check also covers a missing listener. A listener
        // that is only a MicEventListener never receives seat changes.
        if (listener instanceof MicStateListener) {
            ((MicStateListener) listener).onUserSitChanged(userBean, sitId);
        }
    }

    @Override
    public void onUserMicChanged(UserBean userBean, int index, boolean is_on) {
        if (listener instanceof MicStateListener) {
            ((MicStateListener) listener).onUserMicChanged(userBean, index, is_on);
        }
    }

    public void setSkillListener(SkillListener skillListener) {
        this.skillListener = skillListener;
    }

    public void setTurnTalkListener(TurnTalkListener turnTalkListener) {
        this.turnTalkListener = turnTalkListener;
    }

    /**
     * Skill changes go only to skillListener, while onSkillDispatched goes to listener instead.
     */
    @Override
    public void onSkillChanged(String skillId) {
        if (skillListener != null) {
            skillListener.onSkillChanged(skillId);
        }
    }

    /**
     * Turn-talk events reach only turnTalkListener and are dropped while it is unset.
     */
    @Override
    public void onTurnTalkUser(UserBean userBean) {
        if (turnTalkListener != null) {
            turnTalkListener.onTurnTalkUser(userBean);
        }
    }

    @Override
    public void onTurnTalkChanged(boolean isOpen) {
        if (turnTalkListener != null) {
            turnTalkListener.onTurnTalkChanged(isOpen);
        }
    }
}
