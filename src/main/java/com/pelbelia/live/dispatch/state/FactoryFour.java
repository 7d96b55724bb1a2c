/*
 * A PresenterFactory that builds its presenters from the linkmic.guest classes. Each create method
 * ignores the owner and returns a new, unbound instance. Binding and caching are done by whichever
 * caller wraps it, as PresenterManager does.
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
import com.pelbelia.live.linkmic.guest.GuestApplyPresenter;
import com.pelbelia.live.linkmic.guest.GuestLinkMicController;
import com.pelbelia.live.linkmic.guest.GuestLinkMicPresenter;
import com.pelbelia.live.linkmic.guest.GuestRequestPresenter;
import com.pelbelia.live.linkmic.guest.GuestUserActionPresenter;
import com.pelbelia.live.linkmic.guest.GuestViewActionPresenter;

public class FactoryFour extends PresenterFactory {

    @Override
    public ViewPresenter createViewPresenter(LifecycleOwner owner) {
        // Each call returns a fresh object, so two calls give two separate presenters unless a
        // caller caches them.
        return new GuestViewActionPresenter();
    }

    @Override
    public StatefulPresenter createStatePresenter(LifecycleOwner owner) {
        return new GuestLinkMicPresenter();
    }

    @Override
    public UserLivePresenter createUserLivePresenter(LifecycleOwner owner) {
        return new GuestUserActionPresenter();
    }

    @Override
    public RoomPresenter createRoomPresenter(LifecycleOwner owner) {
        return new GuestRequestPresenter();
    }

    @Override
    public ApplyPresenter createApplyPresenter(LifecycleOwner owner) {
        return new GuestApplyPresenter();
    }

    @Override
    public ListenerPresenter createListenerPresenter(LifecycleOwner owner) {
        // The listener role is filled by a controller class, which must extend ListenerPresenter
        // for this return type to compile.
        return new GuestLinkMicController();
    }

    @Override
    public UserPresenter createUserPresenter(LifecycleOwner owner) {
        // The user role uses the shared generic UserPresenter rather than a guest-specific class,
        // the same as every other factory here.
        return new UserPresenter<>();
    }

}
