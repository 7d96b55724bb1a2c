/*
 * A PresenterFactory that fills every presenter role with a class from the seat.handler package.
 * Each create method ignores the owner and returns a new, unbound instance. Binding and caching
 * are left to the caller, such as PresenterManager.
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
import com.pelbelia.live.seat.handler.SeatApplyHandler;
import com.pelbelia.live.seat.handler.SeatAudienceHandler;
import com.pelbelia.live.seat.handler.SeatMicHandler;
import com.pelbelia.live.seat.handler.SeatSubscriber;
import com.pelbelia.live.seat.handler.SeatUserHandler;
import com.pelbelia.live.seat.handler.SeatViewHandler;

public class FactoryOne extends PresenterFactory {

    @Override
    public StatefulPresenter createStatePresenter(LifecycleOwner owner) {
        // The stateful role is filled by SeatAudienceHandler, so the three flags set through
        // PresenterManager land on this object once it is cached.
        return new SeatAudienceHandler();
    }

    @Override
    public RoomPresenter createRoomPresenter(LifecycleOwner owner) {
        return new SeatMicHandler();
    }

    @Override
    public ViewPresenter createViewPresenter(LifecycleOwner owner) {
        return new SeatViewHandler();
    }

    @Override
    public UserLivePresenter createUserLivePresenter(LifecycleOwner owner) {
        return new SeatUserHandler();
    }

    @Override
    public ApplyPresenter createApplyPresenter(LifecycleOwner owner) {
        return new SeatApplyHandler();
    }

    @Override
    public ListenerPresenter createListenerPresenter(LifecycleOwner owner) {
        // The listener role is filled by SeatSubscriber, which therefore carries the Callback
        // cleared on unbind.
        return new SeatSubscriber();
    }

    @Override
    public UserPresenter createUserPresenter(LifecycleOwner owner) {
        // Only the user role comes from the dialog package instead of seat.handler.
        return new UserPresenter<>();
    }
}
