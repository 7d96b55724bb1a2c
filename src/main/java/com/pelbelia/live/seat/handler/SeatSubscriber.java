/*
 * Listens to mic events from the host mic handler and passes on only one of them: a talk change
 * that turns talk on. setCallback stores the callback and then registers this object as a
 * listener, and unbind removes it, so events can arrive only between those two calls.
 */
package com.pelbelia.live.seat.handler;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.ListenerPresenter;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.micmsg.listener.MicEventListener;

public class SeatSubscriber extends ListenerPresenter<MicMessageDispatcher> implements MicEventListener {

    @Override
    public int onUserStateChanged(UserBean u, boolean active) {
        // Always -1, whatever the user or state.
        return -1;
    }

    @Override
    public void onUserUp(UserBean u) {
        
    }

    @Override
    public void onUserDown(UserBean u) {
        
    }

    @Override
    public void onUserSitUp(UserBean u, int seatIndex) {

    }

    @Override
    public void onUserKicked2(UserBean u) {

    }

    @Override
    public void onUserMuted(UserBean u) {

    }

    @Override
    public void onSkillDispatched(String skill) {

    }

    @Override
    public void onUserUnmuted(UserBean u) {

    }

    @Override
    public void onUserSitKicked(UserBean u, int seatIndex) {

    }

    @Override
    public void onUserSitMuted(UserBean u, int seatIndex) {

    }

    @Override
    public void onUserSitDown(UserBean u, int seatIndex) {

    }

    @Override
    public void onTalkChanged(String skill, boolean active) {
        // Turning talk off is ignored, so the callback only ever receives true.
        if (active) {
            callback.onResult(active);
        }
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {

    }

    @Override
    public void unbind() {
        super.unbind();
        // Skipped without a view model, matching setCallback, which then registered nothing.
        if (viewModel != null) {
            viewModel.getHostMicHandler().removeListener(this);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        // The callback is stored before registering, so an event arriving right after addListener
        // finds it set; without a view model nothing is registered.
        this.callback = callback;
        if (viewModel != null) {
            viewModel.getHostMicHandler().addListener(this);
        }
    }
}
