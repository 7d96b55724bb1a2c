/*
 * Routes room events to the view model: messages and notices go to the link mic handler, while
 * seat changes and room entry go to the host mic handler. Every method returns early without a
 * view model, and onEnter also needs the room data for its uid and stream.
 */
package com.pelbelia.live.seat.handler;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.micmsg.MicMessageDispatcher;

public class SeatMicHandler extends RoomPresenter<MicMessageDispatcher> {

    @Override
    public void onMessage(String content, UserBean operator, int seatIndex, LifecycleProvider lifecycle, RoomStateListener listener) {
        if (viewModel == null) {
            return;
        }
        viewModel.getLinkmicHandler().sendControlMic(content, operator, seatIndex, listener);
    }
    @Override
    public void onNotice(String content, UserBean operator, boolean changeSeat) {
        if (viewModel == null) {
            return;
        }
        viewModel.getLinkmicHandler().sendHostMic(content, operator, changeSeat);
    }

    @Override
    public void onMicChange(UserBean u, int seatIndex, boolean refresh) {
        if (viewModel == null) {
            return;
        }
        if (!refresh) {
            // The seat index is shifted by one before updateMic, so seatIndex 0 goes out as 1.
            viewModel.getHostMicHandler().updateMic(u, seatIndex + 1);
        } else {
            // With refresh set, u and seatIndex are ignored and the host mic handler resets.
            viewModel.getHostMicHandler().resetMic();
        }
    }

    @Override
    public void onEnter(LifecycleProvider lifecycle) {
        if (viewModel == null || liveBean == null) {
            return;
        }
        viewModel.getHostMicHandler().enterRoom(liveBean.getUid(), liveBean.getStream(), lifecycle);
    }
}
