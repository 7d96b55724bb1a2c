/*
 * Holds the live data and the socket handler that each presenter reads. bind copies both from the
 * WheatSeatManager obtained for a lifecycle owner, and unbind clears them.
 */
package com.pelbelia.live.dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.socket.SocketMessageHandler;

public abstract class BasePresenter<T extends SocketMessageHandler> {
    protected LiveBean liveBean;
    protected T viewModel;

    public void bind(@NonNull LifecycleOwner owner) {
        WheatSeatManager manager = LiveObserver.obtain(owner, WheatSeatManager.class);
        liveBean = manager.getLiveBean();
        // This is an unchecked cast, so a handler that does not match T surfaces only where
        // viewModel is later used.
        viewModel = (T) manager.getPresenter();
    }

    public void unbind() {
        viewModel = null;
        liveBean = null;
    }
}
