/*
 * A listening client of a seat room that turns seat callbacks into short strings in events, so
 * tests can compare them with expected sequences. The constructor picks the socket class from the
 * room type (1 uses MicMessageDispatcher, any other type MicSocketHandler) and connects at once,
 * so the room must already exist through openRoom and be read through room(). openRoom writes a
 * room record into the server state, and room() reads it back as the LiveBean the app would get,
 * with the server's chat address filled in. Callbacks outside the recorded set are ignored.
 */
package com.pelbelia.live.mic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.mic.control.MicSocketHandler;
import com.pelbelia.live.mic.listener.MicStateListener;
import com.pelbelia.live.mic.proxy.MicListenerProxy;
import com.pelbelia.live.micmsg.MicMessageDispatcher;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** A second client of a song (type 4) or dispatch (type 1) room: the seat events it sees, as "event uid seat". */
public class SeatClient implements MicStateListener {
    public final List<String> events = new ArrayList<>();
    public final SocketMessageHandler<MicListenerProxy> socket;

    public SeatClient(LiveBean room) {
        // The proxy is created with null and then pointed at this client, so every seat event the
        // socket dispatches lands in one of the overrides below.
        MicListenerProxy proxy = new MicListenerProxy(null);
        proxy.setListener(this);
        socket = room.getType() == 1 ? new MicMessageDispatcher(room.getChatserver(), proxy, room.parseLiveInfo())
                : new MicSocketHandler(room.getChatserver(), proxy, room.parseLiveInfo());
        socket.connect();
    }

    /** Opens the room of uid (who also holds its host seat) on the stand-in: stream uid_1, this type and mic mode. */
    public static void openRoom(BackendServer server, String uid, int type, String title, int mikeform) {
        JSONObject room = new JSONObject(true);
        room.put("uid", uid);
        room.put("stream", uid + "_1");
        room.put("type", type);
        // Room types start at 1 while live_types is indexed from 0, so type 4 reads entry 3 for
        // its name; a type outside the list throws.
        room.put("typeName", server.state().config().getJSONArray("live_types").getJSONObject(type - 1).getString("name"));
        room.put("title", title);
        room.put("user_nicename", server.state().user(uid).nicename);
        room.put("avatar", server.state().user(uid).avatar);
        // An empty background and a votes total of "0" give the room a fresh start.
        room.put("bg", "");
        room.put("votestotal", "0");
        room.put("hostuid", uid);
        room.put("mikeform", mikeform);
        server.state().putRoom(room);
    }

    /** The room of uid as the app gets it on entering. */
    public static LiveBean room(BackendServer server, String uid) {
        // The record is round-tripped through JSON text, so it is parsed the same way as a server
        // response.
        LiveBean room = JSON.parseObject(server.state().room(uid).toJSONString(), LiveBean.class);
        // The chat address comes from the server config rather than the room record.
        room.setChatserver(server.state().config().getString("chatserver"));
        return room;
    }

    public static UserBean user(BackendServer server, String uid) {
        // Converted through the user's JSON form, as a user bean from a response would be.
        return JSON.parseObject(server.state().user(uid).toJson().toJSONString(), UserBean.class);
    }

    @Override
    public void onUserMicChanged(UserBean user, int sitId, boolean isOn) {
        // Logged as, for example, "mic-on 10003 2" or "mic-off 10003 2".
        events.add((isOn ? "mic-on " : "mic-off ") + user.getId() + " " + sitId);
    }

    @Override
    public void onUserSitChanged(UserBean user, int sitId) {
        // Seat changes are logged under the word "singer", e.g. "singer 10003 1".
        events.add("singer " + user.getId() + " " + sitId);
    }

    @Override
    public void onUserSitUp(UserBean user, int sitId) {
        events.add("sit " + user.getId() + " " + sitId);
    }

    @Override
    public int onUserStateChanged(UserBean user, boolean isKick) {
        // A kick and a plain leave are logged alike, as "left" plus the uid.
        events.add("left " + user.getId());
        return -1;
    }

    @Override
    public void onSkillDispatched(String uid) {
        // A dispatched skill is logged under the word "refused" with the uid passed in.
        events.add("refused " + uid);
    }

    @Override
    public void onUserUp(UserBean user) {
    }

    @Override
    public void onUserDown(UserBean user) {
    }

    @Override
    public void onUserKicked2(UserBean user) {
    }

    @Override
    public void onUserMuted(UserBean user) {
    }

    @Override
    public void onUserUnmuted(UserBean user) {
    }

    @Override
    public void onUserSitDown(UserBean user, int sitId) {
    }

    @Override
    public void onUserSitKicked(UserBean user, int sitId) {
    }

    @Override
    public void onUserSitMuted(UserBean user, int sitId) {
    }

    @Override
    public void onTalkChanged(String uid, boolean isOn) {
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {
    }
}
