/*
 * Passes audience-side user binding, user updates and live-data changes to the view model's mic
 * request handler. The host uid and stream are taken from liveBean where a call needs them. Each
 * method does nothing unless both viewModel and liveBean are set.
 */
package com.pelbelia.live.linkmic.audience;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.dialog.UserLivePresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;

public class AudienceUserActionPresenter extends UserLivePresenter<LinkMessageDispatcher> {

    @Override
    public void onUserBind(UserBean user, LifecycleProvider lifecycle,
                           View view, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            viewModel.getMicRequestHandler().bindUser(user, liveBean.getUid(), liveBean.getStream(),
                    view, lifecycle, observer);
        }
    }

    @Override
    public void onUserUpdate(UserBean user, LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            viewModel.getMicRequestHandler().updateUser(user);
            // The observer is notified right after updateUser, in the same call, so it must not be
            // null. The lifecycle argument is unused.
            observer.onRoomStateChange();
        }
    }

    @Override
    public void onLiveChanged(LiveBean live) {
        if (viewModel != null && liveBean != null) {
            // liveBean is only checked here. The live argument is forwarded, and the held liveBean
            // is not replaced.
            viewModel.getMicRequestHandler().updateLive(live);
        }
    }
}
