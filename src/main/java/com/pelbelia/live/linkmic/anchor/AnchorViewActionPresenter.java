/*
 * Binds a view for the anchor side by passing the host uid, stream, lifecycle, view and observer
 * to the view model's request handler. Nothing happens unless viewModel and liveBean are both set.
 */
package com.pelbelia.live.linkmic.anchor;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.dialog.ViewPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.mic.MicMessageDispatcher;

public class AnchorViewActionPresenter extends ViewPresenter<MicMessageDispatcher> {

    @Override
    public void onBind(View v, LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            // Here the lifecycle comes before the view, the reverse of bindUser's order.
            viewModel.getRequestHandler().bindView(liveBean.getUid(), liveBean.getStream(),
                    lifecycle, v, observer);
        }
    }
}
