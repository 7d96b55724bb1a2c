/*
 * Presenter that reports a boolean canceled result through a Callback that subclasses store.
 * unbind also drops the callback after the base fields are cleared.
 */
package com.pelbelia.live.dialog;

import com.pelbelia.live.chat.socket.SocketMessageHandler;

public abstract class ListenerPresenter<T extends SocketMessageHandler> extends BasePresenter<T> {

    protected Callback callback;

    public abstract void setCallback(Callback callback);

    @Override
    public void unbind() {
        super.unbind();
        this.callback = null;
    }

    public interface Callback {
        void onResult(boolean canceled);
    }
}
