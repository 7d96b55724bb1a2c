// Stand-in for the chat server (live room sockets and private chat); not the real server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * A WebSocket relay that keeps rooms. A client connects to {@code ws://host:port/?room=R&uid=U};
 * each text frame goes to every client of room R (the sender too), or, when the frame's JSON has a
 * top-level "to" field, to the clients of that room instead. On connect and disconnect the room
 * gets an "enter" / "leave" system message. Each room's frames are kept. A frame to a user's private
 * chat session (room "im_" + uid) from a sender that user blocked is dropped.
 */
public final class Relay extends WebSocketServer {
    private final Map<String, List<WebSocket>> rooms = new HashMap<>();
    private final Map<String, List<String>> history = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** The users, whose block lists the private chat keeps to; set by BackendServer. */
    State state;

    /** Server-side handling of each message a client sends to a room (after it is passed on). */
    public interface Listener {
        void onMessage(String room, JSONObject message);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private Relay() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
    }

    /** Starts on a free port and returns once it listens. */
    static Relay launch() {
        Relay relay = new Relay();
        relay.setDaemon(true);
        relay.start();
        try {
            relay.started.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return relay;
    }

    /** The URL clients connect to, e.g. "ws://127.0.0.1:9000/". */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    /** The frames that reached this room, oldest first. */
    public List<String> history(String room) {
        synchronized (rooms) {
            return new ArrayList<>(history.getOrDefault(room, List.of()));
        }
    }

    /** Number of clients connected to this room. */
    public int clients(String room) {
        synchronized (rooms) {
            return rooms.getOrDefault(room, List.of()).size();
        }
    }

    /** Sends a frame to a room as the server would (system notices). */
    public void send(String room, String frame) {
        synchronized (rooms) {
            history.computeIfAbsent(room, r -> new ArrayList<>()).add(frame);
            for (WebSocket ws : rooms.getOrDefault(room, List.of())) {
                if (ws.isOpen()) {
                    ws.send(frame);
                }
            }
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> query = query(handshake.getResourceDescriptor());
        String room = query.getOrDefault("room", "");
        String uid = query.getOrDefault("uid", "");
        conn.setAttachment(new String[] {room, uid});
        synchronized (rooms) {
            rooms.computeIfAbsent(room, r -> new ArrayList<>()).add(conn);
        }
        send(room, notice("enter", uid));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String[] who = conn.getAttachment();
        if (who == null) {
            return;
        }
        synchronized (rooms) {
            List<WebSocket> members = rooms.get(who[0]);
            if (members != null) {
                members.remove(conn);
            }
        }
        send(who[0], notice("leave", who[1]));
    }

    @Override
    public void onMessage(WebSocket conn, String frame) {
        String[] who = conn.getAttachment();
        String room = who[0];
        try {
            Object to = JSON.parseObject(frame).get("to");
            if (to != null) {
                room = to.toString();
            }
        } catch (RuntimeException notJson) {
            // passed on as it is
        }
        State.User to = room.startsWith("im_") && state != null ? state.user(room.substring(3)) : null;
        if (to != null && to.blocked.contains(who[1])) {
            return;
        }
        send(room, frame);
        try {
            JSONArray messages = JSON.parseObject(frame).getJSONArray("msg");
            for (int i = 0; messages != null && i < messages.size(); i++) {
                for (Listener listener : listeners) {
                    listener.onMessage(room, messages.getJSONObject(i));
                }
            }
        } catch (RuntimeException notJson) {
            // nothing for the server to handle
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static String notice(String method, String uid) {
        JSONObject msg = new JSONObject(true);
        msg.put("_method_", method);
        msg.put("action", "0");
        msg.put("uid", uid);
        JSONObject frame = new JSONObject(true);
        frame.put("retcode", "000000");
        frame.put("retmsg", "ok");
        frame.put("msg", new JSONArray(List.of(msg)));
        return frame.toJSONString();
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> out = new HashMap<>();
        String q = URI.create(resource).getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }
}
