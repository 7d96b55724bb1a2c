/*
 * Binds a view for the guest side by passing the host uid, stream, lifecycle, view and observer to
 * the view model's link-mic handler. Nothing happens unless both viewModel and liveBean are set.
 */
package com.pelbelia.live.linkmic.guest;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.dialog.ViewPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.mic.control.MicSocketHandler;

public class GuestViewActionPresenter extends ViewPresenter<MicSocketHandler> {

    @Override
    public void onBind(View v, LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            // The lifecycle precedes the view here, the reverse of bindUser's argument order.
            viewModel.getLinkMicHandler().bindView(liveBean.getUid(), liveBean.getStream(),
                    lifecycle, v, observer);
        }
    }
}
