/*
 * Holds one shared set of presenters, one per role. Each is created through a configured
 * PresenterFactory, bound to the first owner passed, and cached. setFactory must be called before
 * any create method, because a cache miss dereferences factory. reset unbinds and drops every
 * cached presenter and the factory, and clears the shared instance so that the next getInstance
 * builds a new manager. The static flag setters reach only a state presenter that is already
 * cached on the current instance.
 */
package com.pelbelia.live.dispatch.state;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pelbelia.live.dialog.ApplyPresenter;
import com.pelbelia.live.dialog.ListenerPresenter;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.dialog.UserLivePresenter;
import com.pelbelia.live.dialog.UserPresenter;
import com.pelbelia.live.dialog.ViewPresenter;

public class PresenterManager extends PresenterFactory {
    /**
     * This stays null until setFactory is called, and reset sets it back to null.
     */
    private PresenterFactory factory;
    private ViewPresenter viewPresenter;
    private StatefulPresenter statePresenter;
    private UserLivePresenter userLivePresenter;
    private ApplyPresenter applyPresenter;
    private RoomPresenter roomPresenter;
    private ListenerPresenter listenerPresenter;
    private UserPresenter userPresenter;
    /**
     * The shared instance. reset nulls it, and a reference obtained earlier keeps a null factory
     * until setFactory is called again.
     */
    private static PresenterManager instance;

    private PresenterManager() {}

    public static PresenterManager getInstance() {
        // The instance is created on the first call or the first call after reset; later calls
        // return the same object.
        if (instance == null) {
            synchronized (ViewPresenter.class) {
                instance = new PresenterManager();
            }
        }
        return instance;
    }

    /**
     * Replacing the factory does not touch presenters already cached; they are rebuilt from the
     * new factory only after reset.
     */
    public void setFactory(@NonNull PresenterFactory factory) {
        this.factory = factory;
    }

    @Override
    public ViewPresenter createViewPresenter(LifecycleOwner owner) {
        // The presenter is created and bound only once, and the owner is ignored on later calls.
        // For example, createViewPresenter(a) followed by createViewPresenter(b) returns the
        // presenter bound to a.
        if (viewPresenter == null) {
            viewPresenter = factory.createViewPresenter(owner);
            // bind copies the live bean and handler from the WheatSeatManager obtained for this
            // owner.
            viewPresenter.bind(owner);
        }
        return viewPresenter;
    }

    @Override
    public StatefulPresenter createStatePresenter(LifecycleOwner owner) {
        if (statePresenter == null) {
            statePresenter = factory.createStatePresenter(owner);
            statePresenter.bind(owner);
        }
        return statePresenter;
    }

    @Override
    public UserLivePresenter createUserLivePresenter(LifecycleOwner owner) {
        if (userLivePresenter == null) {
            userLivePresenter = factory.createUserLivePresenter(owner);
            userLivePresenter.bind(owner);
        }
        return userLivePresenter;
    }

    @Override
    public ApplyPresenter createApplyPresenter(LifecycleOwner owner) {
        if (applyPresenter == null) {
            applyPresenter = factory.createApplyPresenter(owner);
            applyPresenter.bind(owner);
        }
        return applyPresenter;
    }

    @Override
    public RoomPresenter createRoomPresenter(LifecycleOwner owner) {
        if (roomPresenter == null) {
            roomPresenter = factory.createRoomPresenter(owner);
            roomPresenter.bind(owner);
        }
        return roomPresenter;
    }

    @Override
    public ListenerPresenter createListenerPresenter(LifecycleOwner owner) {
        if (listenerPresenter == null) {
            listenerPresenter = factory.createListenerPresenter(owner);
            listenerPresenter.bind(owner);
        }
        return listenerPresenter;
    }

    @Override
    public UserPresenter createUserPresenter(LifecycleOwner owner) {
        if (userPresenter == null) {
            userPresenter = factory.createUserPresenter(owner);
            userPresenter.bind(owner);
        }
        return userPresenter;
    }

    public void reset() {
        // Clearing instance first means a later getInstance returns a new manager. This object's
        // cached presenters are still released below.
        instance = null;
        factory = null;
        // Each cached presenter is unbound before being dropped, so its live bean and handler are
        // cleared; the next create call for that role makes a new one.
        if (viewPresenter != null) {
            viewPresenter.unbind();
            viewPresenter = null;
        }
        if (statePresenter != null) {
            statePresenter.unbind();
            statePresenter = null;
        }
        if (userLivePresenter != null) {
            userLivePresenter.unbind();
            userLivePresenter = null;
        }
        if (applyPresenter != null) {
            applyPresenter.unbind();
            applyPresenter = null;
        }
        if (roomPresenter != null) {
            roomPresenter.unbind();
            roomPresenter = null;
        }
        if (listenerPresenter != null) {
            listenerPresenter.unbind();
            listenerPresenter = null;
        }
        if (userPresenter != null) {
            userPresenter.unbind();
            userPresenter = null;
        }
    }

    /**
     * Returns the current instance without creating one; it is null before the first getInstance
     * and after reset.
     */
    public static PresenterManager peekInstance() {
        return instance;
    }

    public static void setFlagOne(boolean flag) {
        // Uses only a state presenter that is already cached. If none is cached, the flag is not
        // applied.
        StatefulPresenter state = instance != null ? instance.statePresenter : null;
        if (state != null) {
            state.setFlagOne(flag);
        }
    }

    public static void setFlagTwo(boolean flag) {
        // Same rule as setFlagOne: without a cached state presenter, the value is discarded.
        StatefulPresenter state = instance != null ? instance.statePresenter : null;
        if (state != null) {
            state.setFlagTwo(flag);
        }
    }

    public static void setFlagThree(boolean flag) {
        // Here too, the flag is written only when a state presenter is cached on the current
        // instance.
        StatefulPresenter state = instance != null ? instance.statePresenter : null;
        if (state != null) {
            state.setFlagThree(flag);
        }
    }
}
