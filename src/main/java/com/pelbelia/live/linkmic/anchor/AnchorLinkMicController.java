/*
 * Relays the anchor's speaking-state events to the inherited callback and ignores every other mic
 * event. setCallback stores the callback and then registers this object with the view model's
 * request handler, and unbind detaches it again. Until setCallback has run, no events arrive
 * through this registration.
 */
package com.pelbelia.live.linkmic.anchor;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.ListenerPresenter;
import com.pelbelia.live.chat.socket.mic.MicMessageDispatcher;
import com.pelbelia.live.chat.socket.mic.listener.MicListener;

public class AnchorLinkMicController extends ListenerPresenter<MicMessageDispatcher> implements MicListener {

    @Override
    public void setCallback(Callback callback) {
        // The callback is stored before addListener, so an event that arrives right after
        // registration already finds it set.
        this.callback = callback;
        if (viewModel != null) {
            viewModel.getRequestHandler().addListener(this);
        }
    }

    @Override
    public void onSpeakStateChanged(String uid, boolean speaking) {
        // Only a change to speaking reaches the callback, so it only ever receives true. A change
        // to not speaking is dropped here.
        if (speaking) {
            callback.onResult(speaking);
        }
    }

    @Override
    public void unbind() {
        // The parent's unbind runs first and the listener is removed after it. If viewModel is
        // null, nothing is removed.
        super.unbind();
        if (viewModel != null) {
            viewModel.getRequestHandler().removeListener(this);
        }
    }

    @Override
    public int resolveUserStatus(UserBean user, boolean self) {
        // Returns 0 for every user, whether or not self is set.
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
    public void onUserSeatChanged(UserBean user, int status) {

    }
}
