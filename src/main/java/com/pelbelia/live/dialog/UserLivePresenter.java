/*
 * Contract for presenters that follow live and user changes: a new LiveBean, a user update, and
 * binding a user to an avatar view. The last two also receive a lifecycle provider and a room
 * state listener for subclasses to use.
 */
package com.pelbelia.live.dialog;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketMessageHandler;

public abstract class UserLivePresenter<T extends SocketMessageHandler> extends BasePresenter<T> {

    public abstract void onLiveChanged(LiveBean liveBean);

    public abstract void onUserUpdate(UserBean userBean,
                                      LifecycleProvider watcher,
                                      RoomStateListener listener);

    public abstract void onUserBind(UserBean userBean,
                                    LifecycleProvider watcher,
                                    View avatarView,
                                    RoomStateListener listener);
}
