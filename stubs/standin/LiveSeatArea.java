// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seats of the live rooms, per room (by owner uid): eight seats, the queue of seat applications
 * and the room's admins. The clients tell the room each change over the relay ("linkmic").
 */
@Api.Area("Live")
public class LiveSeatArea {
    static final int SEATS = 8;
    static final int MAX_ADMINS = 20;

    /** One room's seats (uid or null, seat n at n-1), queue, admins and the users banned from its chat. */
    public static final class Room {
        public final String[] seats = new String[SEATS];
        public final List<String> queue = new ArrayList<>();
        public final List<String> admins = new ArrayList<>();
        public final List<String> banned = new ArrayList<>();

        int seatOf(String uid) {
            for (int i = 0; i < SEATS; i++) {
                if (uid.equals(seats[i])) {
                    return i + 1;
                }
            }
            return 0;
        }

        int firstFree() {
            for (int i = 0; i < SEATS; i++) {
                if (seats[i] == null) {
                    return i + 1;
                }
            }
            return 0;
        }
    }

    /** The rooms' seats, by owner uid. */
    public static final class Store {
        private final Map<String, Room> rooms = new HashMap<>();

        public synchronized Room room(String liveuid) {
            return rooms.computeIfAbsent(liveuid == null ? "" : liveuid, k -> new Room());
        }

        synchronized List<Room> all() {
            return new ArrayList<>(rooms.values());
        }
    }

    /** uid, token, liveuid, stream: queues uid for a seat; the reply is the first free seat. */
    public Reply applyLinkMic(Call c) {
        Room room = c.state.liveSeats.room(c.str("liveuid"));
        synchronized (room) {
            if (room.seatOf(c.user.id) != 0) {
                return Reply.of(1001, "您已在麦上");
            }
            int free = room.firstFree();
            if (free == 0) {
                return Reply.of(1002, "麦位已满");
            }
            if (!room.queue.contains(c.user.id)) {
                room.queue.add(c.user.id);
            }
            return Reply.ok(seat(free));
        }
    }

    /** uid, token, liveuid, touid, sitid ("0" the first free), stream: puts touid on the seat. */
    public Reply upMic(Call c) {
        Room room = c.state.liveSeats.room(c.str("liveuid"));
        String touid = c.str("touid");
        synchronized (room) {
            int sit = c.integer("sitid", 0);
            if (sit == 0) {
                sit = room.firstFree();
            }
            if (sit < 1 || sit > SEATS) {
                return Reply.of(1002, "麦位已满");
            }
            if (room.seats[sit - 1] != null) {
                return Reply.of(1003, "该麦位已有人");
            }
            if (room.seatOf(touid) != 0) {
                return Reply.of(1001, "已在麦上");
            }
            room.seats[sit - 1] = touid;
            room.queue.remove(touid);
            return Reply.ok(seat(sit));
        }
    }

    /** uid, token, touid: touid leaves the seat and the queue it is in. */
    public Reply leaveLinkMic(Call c) {
        String touid = c.str("touid");
        for (Room room : c.state.liveSeats.all()) {
            synchronized (room) {
                int sit = room.seatOf(touid);
                if (sit != 0) {
                    room.seats[sit - 1] = null;
                }
                room.queue.remove(touid);
            }
        }
        return Reply.ok();
    }

    /** uid, token, liveuid, stream, p, sex (0 all): the queue, with uid's place in it (-1 none). */
    public Reply applyMic(Call c) {
        Room room = c.state.liveSeats.room(c.str("liveuid"));
        int sex = c.integer("sex", 0);
        JSONObject o = new JSONObject(true);
        synchronized (room) {
            List<JSONObject> list = new ArrayList<>();
            if (c.integer("p", 1) <= 1) {
                for (String uid : room.queue) {
                    State.User u = c.state.user(uid);
                    if (u != null && (sex == 0 || u.sex == sex)) {
                        list.add(u.toBrief());
                    }
                }
            }
            int rank = room.queue.indexOf(c.user.id);
            o.put("list", list);
            o.put("nums", String.valueOf(room.queue.size()));
            o.put("rank", rank < 0 ? -1 : rank + 1);
        }
        return Reply.ok(o);
    }

    /** uid, token, liveuid: the room's admins. */
    public Reply getHostList(Call c) {
        Room room = c.state.liveSeats.room(c.str("liveuid"));
        List<JSONObject> list = new ArrayList<>();
        synchronized (room) {
            for (String uid : room.admins) {
                State.User u = c.state.user(uid);
                if (u != null) {
                    list.add(u.toBrief());
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        o.put("nums", String.valueOf(list.size()));
        return Reply.ok(o);
    }

    /** uid, token, liveuid, touid: the room's owner makes touid an admin. */
    public Reply addHost(Call c) {
        String liveuid = c.str("liveuid");
        State.User u = c.state.user(c.str("touid"));
        if (!c.user.id.equals(liveuid)) {
            return Reply.of(1004, "没有权限");
        }
        if (u == null) {
            return Reply.of(1005, "用户不存在");
        }
        Room room = c.state.liveSeats.room(liveuid);
        synchronized (room) {
            if (room.admins.contains(u.id)) {
                return Reply.of(1006, "该用户已是主持人");
            }
            if (room.admins.size() >= MAX_ADMINS) {
                return Reply.of(1007, "主持人已达上限");
            }
            room.admins.add(u.id);
        }
        return Reply.ok(u.toBrief());
    }

    /** uid, token, liveuid, touid: the room's owner takes touid off the admins. */
    public Reply removeHost(Call c) {
        String liveuid = c.str("liveuid");
        if (!c.user.id.equals(liveuid)) {
            return Reply.of(1004, "没有权限");
        }
        Room room = c.state.liveSeats.room(liveuid);
        synchronized (room) {
            room.admins.remove(c.str("touid"));
        }
        return Reply.ok();
    }

    /** uid, token, [liveuid], touid: the seat touid holds ("0" none). */
    public Reply getLinkInfo(Call c) {
        String touid = c.str("touid");
        String liveuid = c.str("liveuid");
        int sit = 0;
        for (Room room : liveuid.isEmpty() ? c.state.liveSeats.all() : List.of(c.state.liveSeats.room(liveuid))) {
            synchronized (room) {
                sit = Math.max(sit, room.seatOf(touid));
            }
        }
        return Reply.ok(seat(sit));
    }

    /** uid, token, liveuid, stream: how many are in the room. */
    public Reply getLiveNums(Call c) {
        JSONObject live = c.state.room(c.str("liveuid"));
        JSONObject o = new JSONObject(true);
        o.put("nums", live == null ? 0 : live.getIntValue("nums"));
        return Reply.ok(o);
    }

    /** The room's seats as the room info carries them ("sits"): each seat's user, {} when empty. */
    static List<JSONObject> sits(State state, String liveuid) {
        Room room = state.liveSeats.room(liveuid);
        List<JSONObject> list = new ArrayList<>();
        synchronized (room) {
            for (String uid : room.seats) {
                State.User u = uid == null ? null : state.user(uid);
                list.add(u == null ? new JSONObject() : u.toBrief());
            }
        }
        return list;
    }

    private static JSONObject seat(int sit) {
        JSONObject o = new JSONObject(true);
        o.put("sitid", String.valueOf(sit));
        return o;
    }
}
