/*
 * Passes a view binding to the host mic handler with the room's uid and stream, doing nothing
 * without a view model or room.
 */
package com.pelbelia.live.seat.handler;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.dialog.ViewPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.micmsg.MicMessageDispatcher;

public class SeatViewHandler extends ViewPresenter<MicMessageDispatcher> {
    @Override
    public void onBind(View content, LifecycleProvider lifecycle, RoomStateListener listener) {
        if (viewModel == null || liveBean == null) {
            return;
        }
        // Unlike bindUser, lifecycle comes before the content view here.
        viewModel.getHostMicHandler().bindView(liveBean.getUid(),liveBean.getStream(), lifecycle, content, listener);
    }
}
