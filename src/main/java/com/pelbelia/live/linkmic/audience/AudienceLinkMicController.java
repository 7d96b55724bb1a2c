/*
 * Relays audience-side speaking-state events to the inherited callback and ignores every other mic
 * event. setCallback stores the callback and then registers this object with the view model's mic
 * request handler, and unbind detaches it again. Until setCallback has run, this object receives
 * no events through that handler.
 */
package com.pelbelia.live.linkmic.audience;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.ListenerPresenter;
import com.pelbelia.live.chat.socket.mic.listener.MicListener;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;

public class AudienceLinkMicController extends ListenerPresenter<LinkMessageDispatcher>
        implements MicListener {

    @Override
    public void setCallback(Callback callback) {
        // The callback is assigned before addListener, so an event that arrives right after
        // registering already finds it set.
        this.callback = callback;
        if (viewModel != null) {
            viewModel.getMicRequestHandler().addListener(this);
        }
    }

    @Override
    public void onSpeakStateChanged(String uid, boolean speaking) {
        // Only a change to speaking triggers the callback, so it only ever receives true. Events
        // for stopping are dropped.
        if (speaking) {
            callback.onResult(speaking);
        }
    }

    @Override
    public void unbind() {
        // The parent's unbind runs first and the listener is removed after it. With a null
        // viewModel, the listener stays registered.
        super.unbind();
        if (viewModel != null) {
            viewModel.getMicRequestHandler().removeListener(this);
        }
    }

    @Override
    public int resolveUserStatus(UserBean user, boolean self) {
        // Returns 0 for every user and either value of self.
        return 0;
    }

    @Override
    public void onUserPosition(UserBean user, int status) {
    }

    @Override
    public void onUserUnmuted(UserBean u) {

    }

    @Override
    public void onUserMuted(UserBean u) {

    }

    @Override
    public void onUserKicked3(UserBean u) {

    }

    @Override
    public void onUserRemoved(UserBean u) {

    }

    @Override
    public void onUserAdded(UserBean u) {

    }

    @Override
    public void onLiveUpdated(LiveBean live) {

    }

    @Override
    public void onUserOrderChanged(UserBean u, int index) {

    }

    @Override
    public void onUserRankChanged(UserBean u, int index) {

    }

    @Override
    public void onUserSeatChanged(UserBean u, int index) {

    }
}
