/*
 * Passes the anchor side's user binding, user updates and live-data changes to the view model's
 * request handler. The host uid and stream come from liveBean where a call needs them. Every
 * method does nothing unless both viewModel and liveBean are set.
 */
package com.pelbelia.live.linkmic.anchor;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.UserLivePresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.mic.MicMessageDispatcher;

public class AnchorUserActionPresenter extends UserLivePresenter<MicMessageDispatcher> {

    @Override
    public void onUserBind(UserBean user, LifecycleProvider lifecycle,
                           View view, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            viewModel.getRequestHandler().bindUser(user, liveBean.getUid(), liveBean.getStream(),
                    view, lifecycle, observer);
        }
    }

    @Override
    public void onUserUpdate(UserBean user, LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            viewModel.getRequestHandler().updateUser(user);
            // The observer is notified right after updateUser, in the same call, so observer must
            // not be null. The lifecycle argument is not used.
            observer.onRoomStateChange();
        }
    }

    @Override
    public void onLiveChanged(LiveBean live) {
        if (viewModel != null && liveBean != null) {
            // liveBean is only checked, not read. The live passed in goes to the handler, and the
            // held liveBean is left as it is.
            viewModel.getRequestHandler().updateLive(live);
        }
    }
}
