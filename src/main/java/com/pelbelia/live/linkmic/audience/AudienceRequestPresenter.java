/*
 * Routes audience room actions to two handlers on the view model. Control events and host notices
 * go to the link-mic handler, and mic slot changes and room entry go to the mic request handler.
 * Only onEnter also requires liveBean; the rest check viewModel alone.
 */
package com.pelbelia.live.linkmic.audience;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;

public class AudienceRequestPresenter extends RoomPresenter<LinkMessageDispatcher> {

    @Override
    public void onMessage(String event, UserBean user, int index, LifecycleProvider lifecycle,
                          RoomStateListener observer) {
        if (viewModel != null) {
            // Event, user, index and observer are forwarded as given. The lifecycle argument is
            // not used.
            viewModel.getLinkMicHandler().sendControlMic(event, user, index, observer);
        }

    }

    @Override
    public void onNotice(String msg, UserBean giftSender, boolean lastElement) {
        if (viewModel != null) {
            viewModel.getLinkMicHandler().sendHostMic(msg, giftSender, lastElement);
        }

    }

    @Override
    public void onMicChange(UserBean u, int index, boolean up) {
        if (viewModel == null) {
            return;
        }
        // When up is false the index is raised by one before updateMic, so index 2 reaches the
        // handler as 3. When up is true, resetMic runs and u and index are ignored.
        if (!up) {
            viewModel.getMicRequestHandler().updateMic(u, index + 1);
        } else {
            viewModel.getMicRequestHandler().resetMic();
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
        viewModel.getMicRequestHandler().enterRoom(liveBean.getUid(), liveBean.getStream(), lifecycle);
    }
}
