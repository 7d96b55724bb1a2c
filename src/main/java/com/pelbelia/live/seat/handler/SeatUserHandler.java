/*
 * Hands user-level actions for the room to the view model's host mic handler, with the room's uid
 * and stream. Binding a user is refused with a toast while a turn-talk session is in progress.
 * Updating a user also tells the listener that the room state changed.
 */
package com.pelbelia.live.seat.handler;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.dialog.UserLivePresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.micmsg.handler.TurnTalkHandler;

public class SeatUserHandler extends UserLivePresenter<MicMessageDispatcher> {
    @Override
    public void onUserBind(UserBean u, LifecycleProvider lifecycle, View contentView, RoomStateListener listener) {
        if (viewModel == null || liveBean == null) {
            return;
        }
        TurnTalkHandler turnTalkHandler = viewModel.getTurnTalkHandler();
        // A missing turn-talk handler counts as not talking, so binding goes ahead.
        if(turnTalkHandler != null && turnTalkHandler.isTalking()){
            ToastUtil.showToast(ResUtils.getLocalizedString( R.string.wheat_speak_tip1));
            return;
        }

        viewModel.getHostMicHandler().bindUser(u, liveBean.getUid(),liveBean.getStream(), contentView, lifecycle, listener);
    }

    @Override
    public void onUserUpdate(UserBean u, LifecycleProvider lifecycle, RoomStateListener listener) {
        if (viewModel == null || liveBean == null) {
            return;
        }
        viewModel.getHostMicHandler().updateUser(u);
        // listener is called without a null check, so callers must pass one.
        listener.onRoomStateChange();
    }

    @Override
    public void onLiveChanged(LiveBean live) {
        // The guard checks the stored liveBean, not live, and live is passed on as given.
        if (viewModel == null || liveBean == null) {
            return;
        }
        viewModel.getHostMicHandler().updateLive(live);
    }
}
