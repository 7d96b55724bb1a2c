/*
 * Forwards bind, unbind and positioned bind requests to the view model's host mic handler, adding
 * the room's uid and stream from liveBean. Each method does nothing when either the view model or
 * the room is missing, so calls made before both are set are dropped rather than queued.
 */
package com.pelbelia.live.seat.handler;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.micmsg.MicMessageDispatcher;

public class SeatAudienceHandler extends StatefulPresenter<MicMessageDispatcher> {
    @Override
    public void onBind(LifecycleProvider lifecycle, RoomStateListener listener) {

        if (viewModel == null || liveBean == null) {
            return;
        }
        viewModel.getHostMicHandler().bind(liveBean.getUid(),liveBean.getStream(), lifecycle, listener);
    }

    @Override
    public void onUnbind(LifecycleProvider lifecycle, RoomStateListener listener) {
        if (viewModel == null || liveBean == null) {
            return;
        }
        viewModel.getHostMicHandler().unbind(liveBean.getUid(),liveBean.getStream(), lifecycle, listener);
    }

    @Override
    public void onBindAt(LifecycleProvider lifecycle, RoomStateListener listener, int position) {
        if (viewModel == null || liveBean == null) {
            return;
        }
        // position is passed through unchanged, between stream and lifecycle.
        viewModel.getHostMicHandler().bindAt(liveBean.getUid(),liveBean.getStream(), position, lifecycle, listener);
    }
}
