/*
 * Forwards each mask live event to whichever MaskLiveCallback is currently set, and also passes a
 * LiveEventListener up to ListenerProxy. The callback can be swapped at any time. Until one is
 * set, or once detach has run, every event is dropped without error. Forwarding happens on the
 * calling thread with the same arguments, unchanged.
 */
package com.pelbelia.masklive.live.delegate;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.masklive.bean.MaskHandIngBean;
import com.pelbelia.masklive.bean.MaskMsgBean;
import com.pelbelia.masklive.bean.MaskRole;
import com.pelbelia.masklive.live.callback.MaskLiveCallback;
import com.pelbelia.masklive.socket.listener.ListenerProxy;
import com.pelbelia.masklive.socket.listener.callback.LiveEventListener;

/**
 * 将面具直播事件转发给设置的回调
 */
public class MaskLiveCallbackDelegate extends ListenerProxy implements MaskLiveCallback {

    /**
     * Null until setCallback is called and again after detach; every forwarding method checks it
     * first.
     */
    private MaskLiveCallback callback;

    public MaskLiveCallbackDelegate(LiveEventListener liveEventListener) {
        super(liveEventListener);
    }

    /**
     * Replaces any earlier callback, so only one receiver gets events; passing null stops
     * forwarding.
     */
    public void setCallback(MaskLiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRoleEnter(MaskRole maskRole, String avatarResName) {
        // Events that arrive while no callback is set are lost, not buffered for a later
        // setCallback.
        if (callback != null) {
            callback.onRoleEnter(maskRole,avatarResName);
        }
    }

    @Override
    public void onRoleLeave(MaskRole maskRole, String avatarResName) {
        if (callback != null) {
            callback.onRoleLeave(maskRole, avatarResName);
        }
    }

    @Override
    public void onRoleLike(MaskRole maskRole, String avatarResName) {
        if (callback != null) {
            callback.onRoleLike(maskRole, avatarResName);
        }
    }

    @Override
    public void onRolePairTimed(MaskRole from, MaskRole to, String avatarResName, long durationInSec) {
        if (callback != null) {
            callback.onRolePairTimed(from, to, avatarResName, durationInSec);
        }
    }

    @Override
    public void onRolePair(MaskRole from, MaskRole to, String avatarResName) {
        if (callback != null) {
            callback.onRolePair(from, to, avatarResName);
        }
    }

    @Override
    public void onRoleMute(MaskRole maskRole, String avatarResName) {
        if (callback != null) {
            callback.onRoleMute(maskRole, avatarResName);
        }
    }

    @Override
    public void onRoleUnmute(MaskRole maskRole, String avatarResName) {
        if (callback != null) {
            callback.onRoleUnmute(maskRole, avatarResName);
        }
    }

    @Override
    public void onMaskMessage(MaskMsgBean maskMsgBean, String avatarResName) {
        if (callback != null) {
            callback.onMaskMessage(maskMsgBean, avatarResName);
        }
    }

    @Override
    public void onGiftReceived(ChatReceiveGiftBean chatReceiveGiftBean) {
        if (callback != null) {
            callback.onGiftReceived(chatReceiveGiftBean);
        }
    }

    @Override
    public void onHandInHand(MaskHandIngBean maskHandIngBean, String roleResNameInMiddle) {
        if (callback != null) {
            callback.onHandInHand(maskHandIngBean, roleResNameInMiddle);
        }
    }

    @Override
    public void onNotice(String temp) {
        if (callback != null) {
            callback.onNotice(temp);
        }
    }

    @Override
    public void detach() {
        // The parent detach runs first, then the callback is cleared, so nothing is forwarded
        // after this returns.
        super.detach();
        callback = null;
    }
}
