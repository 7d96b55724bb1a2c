/*
 * Adds three boolean flags to the base presenter, along with abstract hooks for binding, unbinding
 * and binding at an index. Each hook is given a lifecycle provider and a room state listener.
 */
package com.pelbelia.live.dialog;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketMessageHandler;

public abstract class StatefulPresenter<T extends SocketMessageHandler> extends BasePresenter<T> {

    /**
     * All three flags start false. PresenterManager's static setters write them only when a state
     * presenter is already cached.
     */
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;

    public boolean getFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean getFlagThree() {
        return flagThree;
    }

    public void setFlagThree(boolean flagThree) {
        this.flagThree = flagThree;
    }

    public abstract void onBind(LifecycleProvider watcher, RoomStateListener listener);

    public abstract void onUnbind(LifecycleProvider watcher, RoomStateListener listener);

    public abstract void onBindAt(LifecycleProvider watcher, RoomStateListener listener, int index);
}
