/*
 * Handles incoming link-mic socket actions and sends the local user's mic changes. handle lets the
 * LinkmicHandler parent process the object first. It then fans action 10 (mic on), 9 (mic off) and
 * 8 (seat change) out to every registered MicStateListener, reading the seat from "sitid".
 * requestMic is the outgoing side: going up waits for the upMic HTTP call to return true before
 * sending action 10 over the socket, while going down sends action 9 at once. Both paths then
 * notify the optional callback.
 */
package com.pelbelia.live.mic.sender;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.masklive.bean.SocketSendBean;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.mic.listener.MicStateListener;
import com.pelbelia.live.micmsg.handler.LinkmicHandler;

/**
 * 连麦消息的处理与发送
 */

public class MicSocketSender
        extends LinkmicHandler<MicStateListener> {

    public MicSocketSender(SocketListener parent, @NonNull MicStateListener listener) {
        super(parent, listener);
    }

    @Override
    public void handle(JSONObject object) {
        // The parent always runs first. Actions other than 8, 9 and 10 get no handling beyond the
        // parent.
        super.handle(object);
        switch (getAction(object)) {
            case 10:
                dispatchUserMic(object, true);
                break;
            case 8:
                dispatchUserSit(object);
                break;
            case 9:
                dispatchUserMic(object, false);
                break;
        }
    }

    private void dispatchUserMic(JSONObject object, boolean isOn) {
        // Mic changes build the user with parseToUserBean, while seat changes use parseUserBean.
        // With fastjson's getIntValue, a missing "sitid" reads as 0.
        UserBean userBean = SocketSendBean.parseToUserBean(object);
        int sitId = object.getIntValue("sitid");
        for (MicStateListener listener : listeners) {
            listener.onUserMicChanged(userBean, sitId, isOn);
            // On mic-off, each listener also gets onSkillDispatched with the user's id, after
            // onUserMicChanged.
            if (!isOn) {
                listener.onSkillDispatched(userBean.getId());
            }
        }
    }

    private void dispatchUserSit(JSONObject object) {
        UserBean userBean = SocketSendBean.parseUserBean(object);
        int sitId =  object.getIntValue("sitid");
        for (MicStateListener listener : listeners) {
            listener.onUserSitChanged(userBean, sitId);
        }
    }


    public void requestMic(LifecycleProvider provider,
                           String liveRoomId,
                           UserBean host,
                           String sitId,
                           String streamName,
                           boolean up,
                           RoomStateListener callback) {
        // A null host returns at once, with no request, no socket message and no callback.
        if (host == null) {
            return;
        }
        if (up) {
            // The subscription is bound to the provider's lifecycle. The socket message and
            // callback happen only when the server result is true, and a false result does nothing
            // further.
            LiveApi.upMic(liveRoomId, host.getId(), sitId, streamName)
                    .compose(provider.bindToLifecycle())
                    .subscribe(new HttpObserver() {
                        @Override
                        public void onNext(Object o) {
                            handleResult((Boolean) o);
                        }

                        public void handleResult(Boolean flag) {
                            if (flag) {
                                sendMicMessage(host, sitId, true);
                                if (callback != null) {
                                    callback.onRoomStateChange();
                                }
                            }
                        }
                    });
        } else {
            // The down path skips the server and notifies immediately. Here up is false, so the
            // message carries action 9.
            sendMicMessage(host, sitId, up);
            if (callback != null) {
                callback.onRoomStateChange();
            }
        }
    }

    /**
     * Action 10 for up and 9 for down are the same numbers that handle dispatches on receipt. The
     * user's fields are added through paramToUser.
     */
    private void sendMicMessage(UserBean userBean, String sitId, boolean isUp) {
        int action;
        if (isUp) {
            action = 10;
        } else {
            action = 9;
        }
        socketListener.send(new SocketSendBean().param("_method_", "linkmic")
                .param("action", action).param("sitid", sitId).paramToUser(userBean));
    }

}
