/*
 * Relays guest talk-permission events to the inherited callback and ignores all other mic-state
 * events. setCallback stores the callback and then registers this object with the view model's
 * link-mic handler, and unbind removes it again. Until setCallback has run, no events arrive
 * through that handler.
 */
package com.pelbelia.live.linkmic.guest;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.ListenerPresenter;
import com.pelbelia.live.mic.control.MicSocketHandler;
import com.pelbelia.live.mic.listener.MicStateListener;

public class GuestLinkMicController extends ListenerPresenter<MicSocketHandler>
        implements MicStateListener {

    @Override
    public void setCallback(Callback callback) {
        // The callback is stored before addListener, so an event that arrives right after
        // registration finds it already set.
        this.callback = callback;
        if (viewModel != null) {
            viewModel.getLinkMicHandler().addListener(this);
        }
    }

    @Override
    public void onTalkChanged(String uid, boolean allow) {
        // Only a grant reaches the callback, so it only ever receives true. A withdrawal is
        // dropped here.
        if (allow) {
            callback.onResult(allow);
        }
    }

    @Override
    public void unbind() {
        // The parent's unbind runs before the listener is detached. With a null viewModel, nothing
        // is removed.
        super.unbind();
        if (viewModel != null) {
            viewModel.getLinkMicHandler().removeListener(this);
        }
    }

    @Override
    public int onUserStateChanged(UserBean user, boolean self) {
        // Returns -1 for every user and either value of self, unlike the 0 returned by the anchor
        // and audience controllers.
        return -1;
    }

    @Override
    public void onUserMicChanged(UserBean user, int position, boolean able) {

    }

    @Override
    public void onUserMuted(UserBean u) {

    }

    @Override
    public void onUserSitMuted(UserBean user, int position) {

    }

    @Override
    public void onUserKicked2(UserBean user) {

    }

    @Override
    public void onUserSitChanged(UserBean user, int position) {

    }

    @Override
    public void onUserUnmuted(UserBean u) {

    }

    @Override
    public void onUserSitKicked(UserBean user, int position) {

    }

    @Override
    public void onUserDown(UserBean u) {

    }

    @Override
    public void onUserSitDown(UserBean u, int position) {

    }

    @Override
    public void onUserUp(UserBean u) {

    }

    @Override
    public void onSkillDispatched(String skill) {

    }

    @Override
    public void onLiveUpdated(LiveBean live) {

    }

    @Override
    public void onUserSitUp(UserBean u, int position) {

    }
}
