/*
 * A PresenterFactory that builds its presenters from the linkmic.anchor classes. Each create
 * method ignores the owner and returns a new, unbound instance. Binding and caching are done by
 * the caller, for example PresenterManager, which binds each result once.
 */
package com.pelbelia.live.dispatch.state;

import androidx.lifecycle.LifecycleOwner;

import com.pelbelia.live.dialog.ApplyPresenter;
import com.pelbelia.live.dialog.ListenerPresenter;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.dialog.UserLivePresenter;
import com.pelbelia.live.dialog.UserPresenter;
import com.pelbelia.live.dialog.ViewPresenter;
import com.pelbelia.live.linkmic.anchor.AnchorApplyPresenter;
import com.pelbelia.live.linkmic.anchor.AnchorLinkMicController;
import com.pelbelia.live.linkmic.anchor.AnchorLinkMicPresenter;
import com.pelbelia.live.linkmic.anchor.AnchorRequestPresenter;
import com.pelbelia.live.linkmic.anchor.AnchorUserActionPresenter;
import com.pelbelia.live.linkmic.anchor.AnchorViewActionPresenter;

public class FactoryThree extends PresenterFactory {

    @Override
    public StatefulPresenter createStatePresenter(LifecycleOwner owner) {
        // AnchorLinkMicPresenter is the stateful presenter here, so it receives PresenterManager's
        // flag setters once it has been created.
        return new AnchorLinkMicPresenter();
    }

    @Override
    public ViewPresenter createViewPresenter(LifecycleOwner owner) {
        return new AnchorViewActionPresenter();
    }

    @Override
    public UserLivePresenter createUserLivePresenter(LifecycleOwner owner) {
        return new AnchorUserActionPresenter();
    }

    @Override
    public RoomPresenter createRoomPresenter(LifecycleOwner owner) {
        return new AnchorRequestPresenter();
    }

    @Override
    public ApplyPresenter createApplyPresenter(LifecycleOwner owner) {
        return new AnchorApplyPresenter();
    }

    @Override
    public ListenerPresenter createListenerPresenter(LifecycleOwner owner) {
        // The listener role is filled by a controller class, which must extend ListenerPresenter.
        return new AnchorLinkMicController();
    }

    @Override
    public UserPresenter createUserPresenter(LifecycleOwner owner) {
        // The user role is not anchor-specific; it reuses the generic UserPresenter that every
        // factory returns.
        return new UserPresenter<>();
    }
}
