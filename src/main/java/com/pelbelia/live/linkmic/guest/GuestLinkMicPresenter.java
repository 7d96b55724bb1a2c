/*
 * Forwards guest room bind, unbind and bind-at-index steps to the view model's link-mic handler.
 * Each call adds the host uid and stream from liveBean. Each step is skipped silently unless both
 * viewModel and liveBean are set.
 */
package com.pelbelia.live.linkmic.guest;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.mic.control.MicSocketHandler;

public class GuestLinkMicPresenter extends StatefulPresenter<MicSocketHandler> {

    @Override
    public void onBind(LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            // Lifecycle and observer are handed on unchanged. This class does not notify the
            // observer itself.
            viewModel.getLinkMicHandler().bind(liveBean.getUid(), liveBean.getStream(),
                    lifecycle, observer);
        }
    }

    @Override
    public void onUnbind(LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            viewModel.getLinkMicHandler().unbind(liveBean.getUid(), liveBean.getStream(),
                    lifecycle, observer);
        }
    }

    @Override
    public void onBindAt(LifecycleProvider lifecycle, RoomStateListener observer,
                         int index) {
        if (viewModel != null && liveBean != null) {
            // The index reaches the handler as given, with no offset.
            viewModel.getLinkMicHandler().bindAt(liveBean.getUid(), liveBean.getStream(),
                    index, lifecycle, observer);
        }
    }
}
