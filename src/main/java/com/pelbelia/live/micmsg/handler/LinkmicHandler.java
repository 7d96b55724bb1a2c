/*
 * Keeps a list of seat listeners and turns each incoming "linkmic" message into one callback per
 * listener, chosen by its action number. The outgoing methods share three paths. request() runs a
 * server call bound to the caller's lifecycle and then sends a message with the seat the server
 * returned. leave() tells the server the user is off the seat and then sends the action. send()
 * builds the socket message. The socket listener is kept in its own field so detach can null it,
 * after which every send is silently dropped.
 */
package com.pelbelia.live.micmsg.handler;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.chat.relay.handler.MessageHandler;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.micmsg.listener.MicEventListener;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Seats of the dispatch and song rooms over the "linkmic" socket method: asks the server where a
 * seat changes hands, tells the room, and reports what the room tells to the listeners.
 * Actions: 1 sit on seat, 2 leave the seat, 3 taken off the seat, 4 boss seat, 5/6 host seat
 * up/down, 7 application withdrawn, 8 application, 11/13 candidate removed/added, 12 application
 * refused, 14 put on a seat, 15 room changed (8, 9 and 10 are also read by the song rooms).
 */
public class LinkmicHandler<T extends MicEventListener> extends MessageHandler {
    protected SocketListener socketListener;
    /**
     * Subclasses read and change this list directly; MicRequestHandlerBase clears it in its
     * constructor. addListener keeps duplicates out, but the constructor adds its argument
     * unchecked, null included.
     */
    protected final List<T> listeners = new ArrayList<>();

    public LinkmicHandler(SocketListener socketListener, T listener) {
        super(socketListener);
        this.socketListener = socketListener;
        listeners.add(listener);
    }

    public void addListener(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    @Override
    public void handle(JSONObject data) {
        // The user parsed here is the target of the message, which fits every action except 8.
        // sitid reads as 0 when the key is missing, because getIntValue gives 0 for an absent
        // value.
        UserBean user = SocketSendBean.parseToUserBean(data);
        int sitId = data.getIntValue("sitid");
        // A copy is walked so a listener may add or remove listeners inside its callback. Actions
        // with no case, such as 9 and 10, reach no listener.
        for (T listener : new ArrayList<>(listeners)) {
            switch (getAction(data)) {
                case 1:
                    listener.onUserSitUp(user, sitId);
                    break;
                case 2:
                    listener.onUserStateChanged(user, false);
                    break;
                case 3:
                    listener.onUserStateChanged(user, true);
                    break;
                case 4:
                    listener.onUserUp(user);
                    break;
                case 5:
                    listener.onUserMuted(user);
                    break;
                case 6:
                    listener.onUserUnmuted(user);
                    break;
                case 7:
                    listener.onTalkChanged(user.getId(), false);
                    break;
                case 8:
                    // bind() sends action 8 with asSender true, so the applicant is the sender.
                    // parseUserBean reads that side instead of the target.
                    listener.onTalkChanged(SocketSendBean.parseUserBean(data).getId(), true);
                    break;
                case 11:
                    listener.onUserKicked2(user);
                    break;
                case 12:
                    listener.onSkillDispatched(user.getId());
                    break;
                case 13:
                    listener.onUserDown(user);
                    break;
                case 14:
                    listener.onUserSitDown(user, sitId);
                    break;
                case 15:
                    // Reverses updateLive(). The live field arrives as a JSON string inside the
                    // message and is parsed back into a LiveBean.
                    listener.onLiveUpdated(JSON.parseObject(data.getString("live"), LiveBean.class));
                    break;
            }
        }
    }

    @Override
    public void detach() {
        super.detach();
        socketListener = null;
    }

    /** Applies for a seat: the server names the seat, the host is asked (action 8). */
    public void bind(String liveUid, String stream, LifecycleProvider provider, RoomStateListener callback) {
        // The seat id the server returns is sent as sitid, and the callback runs only after the
        // server replies. A failure shows its message as a toast and skips both the send and the
        // callback.
        request(LiveApi.applyLinkMic(liveUid, stream), provider, sitId -> {
            send(8, self(), true, sitId);
            done(callback);
        });
    }

    /** Takes the host seat. */
    public void unbind(String liveUid, String stream, LifecycleProvider provider, RoomStateListener callback) {
        send(5, self(), false, null);
        done(callback);
    }

    /** Sits down on seat sitId (from 1) without asking the host (free mic). */
    public void bindAt(String liveUid, String stream, int sitId, LifecycleProvider provider, RoomStateListener callback) {
        // The seat number goes to the server as a string. The room hears action 1 with the seat
        // the server confirms, not the one that was asked for.
        request(LiveApi.upMicAt(liveUid, self().getId(), Integer.toString(sitId), stream), provider, seat -> {
            send(1, self(), false, seat);
            done(callback);
        });
    }

    /** Takes user off seat sitId (from 1). */
    public void updateMic(UserBean user, int sitId) {
        // sitId is never sent; the room learns only the user. Action 3 reaches listeners as
        // onUserStateChanged with isKick true.
        leave(user, 3);
    }

    /** Leaves the seat the signed-in user holds. */
    public void resetMic() {
        leave(self(), 2);
    }

    /** Leaves the host seat. */
    public void enterRoom(String liveUid, String stream, LifecycleProvider provider) {
        send(6, self(), false, null);
    }

    /** The host lets user sit on the seat the server names. */
    public void bindUser(UserBean user, String liveUid, String stream, View view, LifecycleProvider provider, RoomStateListener callback) {
        // Passing "0" as the seat leaves the choice to the server. The message then names user as
        // the target, not the host who acts.
        request(LiveApi.upMicAt(liveUid, user.getId(), "0", stream), provider, sitId -> {
            send(1, user, false, sitId);
            done(callback);
        });
    }

    /** The host refuses the application of user. */
    public void updateUser(UserBean user) {
        leave(user, 12);
    }

    public void updateLive(LiveBean liveBean) {
        if (socketListener != null) {
            socketListener.send(new SocketSendBean().param("_method_", "linkmic").param("action", 15)
                    .param("live", JSON.toJSONString(liveBean)));
        }
    }

    /** Withdraws the signed-in user's application. */
    public void bindView(String liveUid, String stream, LifecycleProvider provider, View view, RoomStateListener callback) {
        leave(self(), 7);
        done(callback);
    }

    public void add(UserBean user) {
        send(13, user, false, null);
    }

    public void remove(UserBean user) {
        send(11, user, false, null);
    }

    public void onHostAdded(UserBean user) {
        add(user);
    }

    public void onHostRemoved(UserBean user) {
        remove(user);
    }

    /** Shows what the dispatch room takes orders for. */
    public void showOrderPopup(String liveUid, String hostUid, String stream, Activity activity, View anchor) {
        // This call is not bound to a lifecycle, so the reply may come after the activity has
        // closed. isFinishing guards the dialog against that.
        LiveApi.getOrderTip(liveUid, hostUid, stream).subscribe(new HttpObserver<String>() {
            @Override
            public void onNext(String tip) {
                if (!activity.isFinishing()) {
                    DialogUitl.showSimpleDialog(activity, null, tip, true, false, null);
                }
            }
        });
    }

    private void leave(UserBean user, int action) {
        // The room hears the action after any server reply, whatever its Boolean value. If the
        // call fails, onNext never runs and nothing is sent.
        LiveApi.leaveLinkMic(user.getId()).subscribe(new HttpObserver<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                send(action, user, false, null);
            }
        });
    }

    private <R> void request(Observable<R> call, LifecycleProvider provider, io.reactivex.functions.Consumer<R> then) {
        // bindToLifecycle drops the reply once the provider's lifecycle ends, so then never runs
        // on a finished screen. An exception thrown by then goes to the same toast as a server
        // error.
        call.compose(provider.<R>bindToLifecycle()).subscribe(new HttpObserver<R>() {
            @Override
            public void onNext(R r) {
                try {
                    then.accept(r);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    /** Sends action about user (as the sender when asSender, else as the one it is done to). */
    protected void send(int action, UserBean user, boolean asSender, String sitId) {
        if (socketListener == null || user == null) {
            return;
        }
        SocketSendBean bean = new SocketSendBean().param("_method_", "linkmic").param("action", action);
        if (sitId != null) {
            bean.param("sitid", sitId);
        }
        // With asSender, user goes in as the sender (param); otherwise as the target
        // (paramToUser). handle reads the target for every action except 8.
        socketListener.send(asSender ? bean.param(user) : bean.paramToUser(user));
    }

    private static UserBean self() {
        return AppConfig.getInstance().getUserBean();
    }

    private static void done(RoomStateListener callback) {
        if (callback != null) {
            callback.onRoomStateChange();
        }
    }
}
