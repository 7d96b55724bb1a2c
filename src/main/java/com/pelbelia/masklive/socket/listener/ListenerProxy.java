/*
 * Wraps a LiveEventListener and forwards callbacks to it while attached. After detach the delegate
 * is null, so each callback does nothing. The socket side can keep this proxy without reaching the
 * real listener.
 */
package com.pelbelia.masklive.socket.listener;

import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.masklive.socket.listener.callback.LiveEventListener;

/**
 * 代理类，把回调转发给被代理的监听器，
 * 解除绑定后不再转发
 *
 */
public class ListenerProxy implements LiveEventListener {
    private LiveEventListener delegate;

    public ListenerProxy(LiveEventListener liveEventListener) {
        this.delegate = liveEventListener;
    }

    @Override
    public void onLiveChat(LiveChatBean bean) {
        if (delegate != null) delegate.onLiveChat(bean);
    }

    @Override
    public void onGift(ChatReceiveGiftBean msgBean) {
        if (delegate != null) {
            delegate.onGift(msgBean);
        }
    }

    @Override
    public void onStateChanged(boolean isStartStateRecord) {
        if (delegate != null) {
            delegate.onStateChanged(isStartStateRecord);
        }
    }

    /**
     * Never forwarded, even while a delegate is attached.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void clear() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    @Override
    public void onEvent(String name, boolean isAnchor) {
        if (delegate != null) {
            delegate.onEvent(name, isAnchor);
        }
    }

    /**
     * Called from SocketDispatcher.release2. No method here sets a delegate again.
     */
    public void detach() {
        delegate = null;
    }
}
