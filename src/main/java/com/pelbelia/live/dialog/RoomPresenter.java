/*
 * Contract for presenters that react to room events. These events are: entering the room, an
 * incoming message with its user and numeric type, a notice with a busy flag, and a user moving on
 * or off a numbered seat.
 */
package com.pelbelia.live.dialog;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketMessageHandler;

public abstract class RoomPresenter<T extends SocketMessageHandler> extends BasePresenter<T> {
    public abstract void onEnter(LifecycleProvider lifecycleProvider);
    public abstract void onMessage(String content, UserBean userBean, int type,
                                   LifecycleProvider lifecycleProvider, RoomStateListener listener);
    public abstract void onNotice(String type, UserBean userBean, boolean isBusy);
    public abstract void onMicChange(UserBean userBean, int seatNum, boolean isOnMic);
}
