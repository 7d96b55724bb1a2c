/*
 * Contract for presenters that bind to an avatar view, receiving a lifecycle provider and a room
 * state listener for subclass use.
 */
package com.pelbelia.live.dialog;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketMessageHandler;

public abstract class ViewPresenter<T extends SocketMessageHandler> extends BasePresenter<T> {

    public abstract void onBind(View avatarView, LifecycleProvider watcher, RoomStateListener listener);
}
