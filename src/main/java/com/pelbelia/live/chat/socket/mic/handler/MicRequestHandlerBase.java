/*
 * Adapts the dispatch rooms' seat handler to a second listener type. Each MicListener is wrapped
 * in a Bridge that implements MicEventListener, and the inherited handle() loop calls that bridge.
 * A map from listener to bridge keeps one bridge per listener, so adding the same listener twice
 * does nothing, and removing it finds the same bridge object the base list holds. The fetch
 * methods expose the server calls for seat state, request status and seat detail as Observables
 * that subclasses can override.
 */
package com.pelbelia.live.chat.socket.mic.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.entity.BaseResponse;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.chat.socket.mic.listener.MicListener;
import com.pelbelia.live.micmsg.handler.LinkmicHandler;
import com.pelbelia.live.micmsg.listener.MicEventListener;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The seat requests and "linkmic" messages of the gossip and friend rooms: the shared seat
 * protocol, told to seat listeners (MicListener) instead of the dispatch rooms' MicEventListener.
 */
public class MicRequestHandlerBase extends LinkmicHandler<MicEventListener> {
    /**
     * Keyed by the seat listener. The value is the very bridge held in the base list.
     * removeListener needs it because Bridge keeps identity equality, so a new Bridge would never
     * be found there.
     */
    private final Map<MicListener, MicEventListener> bridges = new HashMap<>();

    public MicRequestHandlerBase(SocketListener socket, MicListener listener) {
        // The base constructor adds its listener argument to the list, so passing null and then
        // clearing leaves the list empty. The real listener then goes in through the bridging
        // addListener.
        super(socket, null);
        listeners.clear();
        addListener(listener);
    }

    public void addListener(MicListener listener) {
        // A null listener is ignored. A second add of the same listener keeps its first bridge, so
        // the handler never calls one seat listener twice per message.
        if (listener != null && !bridges.containsKey(listener)) {
            MicEventListener bridge = new Bridge(listener);
            bridges.put(listener, bridge);
            addListener(bridge);
        }
    }

    public void removeListener(MicListener listener) {
        // A listener that was never added gives null from the map and leaves the base list
        // untouched.
        MicEventListener bridge = bridges.remove(listener);
        if (bridge != null) {
            removeListener(bridge);
        }
    }

    /** The seat state of uid in liveUid's room. */
    protected Observable<BaseResponse<JSONObject>> fetchLinkInfo(String liveUid, String uid) {
        return LiveApi.getLinkInfo(liveUid, uid);
    }

    /** Whether the seat request reqId of uid went through. */
    protected Observable<Boolean> fetchLinkStatus(String uid, String reqId) {
        return LiveApi.getLinkStatus(uid, reqId);
    }

    /** The seat touid holds in the room of stream. */
    protected Observable<JSONObject> fetchLinkDetail(String stream, String touid, String roomnum) {
        return LiveApi.getLinkDetail(stream, touid, roomnum);
    }

    /** Tells a seat listener the seat events in its own terms. */
    private static class Bridge implements MicEventListener {
        private final MicListener listener;

        Bridge(MicListener listener) {
            this.listener = listener;
        }

        @Override
        public int onUserStateChanged(UserBean user, boolean isKick) {
            // The seat listener's answer is passed back unchanged. MicView answers -1 while it has
            // no state listener set.
            return listener.resolveUserStatus(user, isKick);
        }

        @Override
        public void onUserUp(UserBean user) {
        }

        @Override
        public void onUserDown(UserBean user) {
            listener.onUserRemoved(user);
        }

        @Override
        public void onUserKicked2(UserBean user) {
            listener.onUserKicked3(user);
        }

        @Override
        public void onUserMuted(UserBean user) {
            listener.onUserUnmuted(user);
        }

        @Override
        public void onUserUnmuted(UserBean user) {
            listener.onUserMuted(user);
        }

        @Override
        public void onUserSitUp(UserBean user, int sitId) {
            listener.onUserPosition(user, sitId);
        }

        @Override
        public void onUserSitDown(UserBean user, int sitId) {
            listener.onUserOrderChanged(user, sitId);
        }

        @Override
        public void onUserSitKicked(UserBean user, int sitId) {
        }

        @Override
        public void onUserSitMuted(UserBean user, int sitId) {
        }

        @Override
        public void onSkillDispatched(String uid) {
            // Only a uid arrives here, so a UserBean is built from it with getCompareUserBean
            // before the seat listener is told.
            listener.onUserAdded(UserBean.getCompareUserBean(uid));
        }

        @Override
        public void onTalkChanged(String uid, boolean isOn) {
            listener.onSpeakStateChanged(uid, isOn);
        }

        @Override
        public void onLiveUpdated(LiveBean liveBean) {
            listener.onLiveUpdated(liveBean);
        }
    }
}
