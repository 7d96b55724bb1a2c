/*
 * Abstract factory with one create method per presenter role: view, stateful, user-live, apply,
 * room, listener and user. The concrete factories return fresh instances from one package each.
 * PresenterManager also extends this class, wrapping another factory and caching one bound
 * presenter per role.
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

public abstract class PresenterFactory {

    /**
     * The public no-argument constructor lets every subclass chain to it, including
     * PresenterManager's private constructor.
     */
    public PresenterFactory() {
    }

    public abstract ViewPresenter createViewPresenter(
            LifecycleOwner owner
    );

    public abstract StatefulPresenter createStatePresenter(
            LifecycleOwner owner);

    public abstract UserLivePresenter createUserLivePresenter(
            LifecycleOwner owner
    );

    public abstract ApplyPresenter createApplyPresenter(
            LifecycleOwner owner
    );

    public abstract RoomPresenter createRoomPresenter(
            LifecycleOwner owner
    );

    public abstract ListenerPresenter createListenerPresenter(
            LifecycleOwner owner
    );

    public abstract UserPresenter createUserPresenter(
            LifecycleOwner owner
    );
}
