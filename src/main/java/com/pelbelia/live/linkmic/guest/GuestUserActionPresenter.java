/*
 * Passes guest user binding, user updates and live-data changes to the view model's link-mic
 * handler. The host uid and stream come from liveBean where a call needs them. Each method does
 * nothing unless both viewModel and liveBean are set.
 */
package com.pelbelia.live.linkmic.guest;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.UserLivePresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.mic.control.MicSocketHandler;

public class GuestUserActionPresenter extends UserLivePresenter<MicSocketHandler> {

    @Override
    public void onUserBind(UserBean user, LifecycleProvider lifecycle,
                           View view, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            viewModel.getLinkMicHandler().bindUser(user, liveBean.getUid(), liveBean.getStream(),
                    view, lifecycle, observer);
        }
    }

    @Override
    public void onUserUpdate(UserBean user, LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            viewModel.getLinkMicHandler().updateUser(user);
            // The observer is notified right after updateUser, in the same call, so it must not be
            // null. The lifecycle argument is unused.
            observer.onRoomStateChange();
        }
    }

    @Override
    public void onLiveChanged(LiveBean live) {
        if (viewModel != null && liveBean != null) {
            // liveBean is only checked, not read. The live argument is forwarded, and the held
            // liveBean stays as it is.
            viewModel.getLinkMicHandler().updateLive(live);
        }
    }
}
