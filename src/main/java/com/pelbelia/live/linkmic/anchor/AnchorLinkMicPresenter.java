/*
 * Forwards the anchor's room bind, unbind and bind-at-index steps to the view model's request
 * handler. Each call adds the host uid and stream from liveBean. Each step is skipped silently
 * unless both viewModel and liveBean are set.
 */
package com.pelbelia.live.linkmic.anchor;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.mic.MicMessageDispatcher;

public class AnchorLinkMicPresenter extends StatefulPresenter<MicMessageDispatcher> {

    @Override
    public void onBind(LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            // The lifecycle and observer are handed on unchanged. This class does not subscribe or
            // notify the observer itself.
            viewModel.getRequestHandler().bind(liveBean.getUid(), liveBean.getStream(),
                    lifecycle, observer);
        }
    }

    @Override
    public void onUnbind(LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            viewModel.getRequestHandler().unbind(liveBean.getUid(), liveBean.getStream(),
                    lifecycle, observer);
        }
    }

    @Override
    public void onBindAt(LifecycleProvider lifecycle, RoomStateListener observer,
                         int index) {
        if (viewModel != null && liveBean != null) {
            // The index goes to the handler as given, with no offset, between the stream and the
            // lifecycle.
            viewModel.getRequestHandler().bindAt(liveBean.getUid(), liveBean.getStream(),
                    index, lifecycle, observer);
        }
    }
}
