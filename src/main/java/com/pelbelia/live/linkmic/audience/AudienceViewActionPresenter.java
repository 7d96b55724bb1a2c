/*
 * Binds a view for the audience side by passing the host uid, stream, lifecycle, view and observer
 * to the view model's mic request handler. Nothing happens unless both viewModel and liveBean are
 * set.
 */
package com.pelbelia.live.linkmic.audience;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.dialog.ViewPresenter;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;

public class AudienceViewActionPresenter extends ViewPresenter<LinkMessageDispatcher> {

    @Override
    public void onBind(View v, LifecycleProvider lifecycle, RoomStateListener observer) {
        if (viewModel != null && liveBean != null) {
            // The lifecycle precedes the view here, the reverse of bindUser's argument order.
            viewModel.getMicRequestHandler().bindView(liveBean.getUid(), liveBean.getStream(),
                    lifecycle, v, observer);
        }
    }
}
