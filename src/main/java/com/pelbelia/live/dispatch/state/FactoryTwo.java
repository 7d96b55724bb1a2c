/*
 * A PresenterFactory that builds its presenters from the linkmic.audience classes. Each create
 * method ignores the owner and returns a new, unbound instance, one per call. The caller is
 * responsible for binding and keeping the result, as PresenterManager does per role.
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
import com.pelbelia.live.linkmic.audience.AudienceApplyPresenter;
import com.pelbelia.live.linkmic.audience.AudienceLinkMicController;
import com.pelbelia.live.linkmic.audience.AudienceLinkMicPresenter;
import com.pelbelia.live.linkmic.audience.AudienceRequestPresenter;
import com.pelbelia.live.linkmic.audience.AudienceUserActionPresenter;
import com.pelbelia.live.linkmic.audience.AudienceViewActionPresenter;

public class FactoryTwo extends PresenterFactory {

    @Override
    public StatefulPresenter createStatePresenter(LifecycleOwner owner) {
        // AudienceLinkMicPresenter fills the stateful role, so the flags set through
        // PresenterManager apply to it after it is cached.
        return new AudienceLinkMicPresenter();
    }

    @Override
    public ViewPresenter createViewPresenter(LifecycleOwner owner) {
        return new AudienceViewActionPresenter();
    }

    @Override
    public UserLivePresenter createUserLivePresenter(LifecycleOwner owner) {
        return new AudienceUserActionPresenter();
    }

    @Override
    public RoomPresenter createRoomPresenter(LifecycleOwner owner) {
        return new AudienceRequestPresenter();
    }

    @Override
    public ApplyPresenter createApplyPresenter(LifecycleOwner owner) {
        return new AudienceApplyPresenter();
    }

    @Override
    public ListenerPresenter createListenerPresenter(LifecycleOwner owner) {
        // The listener role takes a controller class, which has to extend ListenerPresenter.
        return new AudienceLinkMicController();
    }

    @Override
    public UserPresenter createUserPresenter(LifecycleOwner owner) {
        // The user role uses the same generic UserPresenter as every other factory rather than an
        // audience class.
        return new UserPresenter<>();
    }
}
