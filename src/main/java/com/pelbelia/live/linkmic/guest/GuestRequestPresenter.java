/*
 * Routes guest room actions to two handlers on the view model. Control events and host notices go
 * to the control-mic handler, and mic slot changes and room entry go to the link-mic handler. Only
 * onEnter also requires liveBean; the others check viewModel alone.
 */
package com.pelbelia.live.linkmic.guest;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.mic.control.MicSocketHandler;

public class GuestRequestPresenter extends RoomPresenter<MicSocketHandler> {

    @Override
    public void onMessage(String event, UserBean user, int index, LifecycleProvider lifecycle,
                          RoomStateListener observer) {
        if (viewModel != null) {
            // Event, user, index and observer are forwarded as given. The lifecycle argument is
            // unused.
            viewModel.getControlMicHandler().sendControlMic(event, user, index, observer);
        }
    }

    @Override
    public void onNotice(String msg, UserBean giftSender, boolean lastElement) {
        if (viewModel != null) {
            viewModel.getControlMicHandler().sendHostMic(msg, giftSender, lastElement);
        }
    }

    @Override
    public void onMicChange(UserBean u, int index, boolean up) {
        if (viewModel == null) {
            return;
        }
        // When up is false the index is raised by one before updateMic, so index 0 reaches the
        // handler as 1. When up is true, resetMic runs and u and index are not used.
        if (!up) {
            viewModel.getLinkMicHandler().updateMic(u, index + 1);
        } else {
            viewModel.getLinkMicHandler().resetMic();
        }
    }

    /**
     * Both viewModel and liveBean are checked before entering the room.
     */
    @Override
    public void onEnter(LifecycleProvider lifecycle) {
        if (viewModel == null || liveBean == null) {
            return;
        }
        viewModel.getLinkMicHandler().enterRoom(liveBean.getUid(), liveBean.getStream(), lifecycle);
    }
}
