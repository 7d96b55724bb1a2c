// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend rooms (type 2), per room (by owner uid): the stage (1 introduce, 2 choose, 3 reveal),
 * moved on by the host's buttons over the relay ("controlLink", step 1 start choosing, 2 reveal,
 * 3 new round: the seats empty) and told to the room; the choices the seated guests make in
 * stage 2; at stage 3 the reveal: the choices as chat lines and the pairs who chose each other.
 */
@Api.Area("Live")
public class FriendLinkArea {
    static final int CHOOSE_SECONDS = 300;

    /** One room's stage (0 none yet) and choices (chooser uid -> chosen uid). */
    public static final class Room {
        int step;
        final Map<String, String> choices = new LinkedHashMap<>();
    }

    public static final class Store {
        private final Map<String, Room> rooms = new HashMap<>();

        synchronized Room room(String liveuid) {
            return rooms.computeIfAbsent(liveuid, k -> new Room());
        }
    }

    /** uid, token, liveuid, stream, sitid: in stage 2 a seated guest chooses the guest on seat sitid. */
    public Reply selectSeat(Call c) {
        String liveuid = c.str("liveuid");
        LiveSeatArea.Room seats = c.state.liveSeats.room(liveuid);
        Room room = c.state.friendLinks.room(liveuid);
        synchronized (room) {
            if (room.step != 2) {
                return Reply.of(1001, "心动选择还未开始");
            }
            int sit = c.integer("sitid", 0);
            String chosen;
            synchronized (seats) {
                if (seats.seatOf(c.user.id) == 0) {
                    return Reply.of(1002, "上麦后才能选择");
                }
                chosen = sit < 1 || sit > LiveSeatArea.SEATS ? null : seats.seats[sit - 1];
            }
            if (chosen == null || chosen.equals(c.user.id)) {
                return Reply.of(1003, "请选择麦上的其他嘉宾");
            }
            room.choices.put(c.user.id, chosen);
        }
        return Reply.ok();
    }

    /** A message a client sent to the relay room of this stream. */
    static void onMessage(State state, Relay relay, String stream, JSONObject msg) {
        int button = msg.getIntValue("step");
        if (!"controlLink".equals(msg.getString("_method_")) || button < 1 || button > 3) {
            return;
        }
        JSONObject live = null;
        for (JSONObject r : state.rooms()) {
            if (stream.equals(r.getString("stream"))) {
                live = r;
            }
        }
        if (live == null) {
            return;
        }
        Room room = state.friendLinks.room(live.getString("uid"));
        synchronized (room) {
            room.step = button % 3 + 1;
            if (room.step == 1) {
                room.choices.clear();
                LiveSeatArea.Room seats = state.liveSeats.room(live.getString("uid"));
                synchronized (seats) {
                    Arrays.fill(seats.seats, null);
                }
            }
            JSONObject expand = new JSONObject(true);
            expand.put("jy_step", room.step);
            expand.put("jy_step_time", CHOOSE_SECONDS);
            live.put("expandParm", expand.toJSONString());
            JSONObject stage = new JSONObject(true);
            stage.put("_method_", "controlLink");
            stage.put("action", String.valueOf(room.step));
            if (room.step == 3) {
                reveal(state, room, stage);
            }
            JSONObject frame = new JSONObject(true);
            frame.put("retcode", "000000");
            frame.put("retmsg", "ok");
            frame.put("msg", new JSONArray(List.of(stage)));
            relay.send(stream, frame.toJSONString());
        }
    }

    private static void reveal(State state, Room room, JSONObject stage) {
        JSONArray lines = new JSONArray();
        JSONArray pairs = new JSONArray();
        for (Map.Entry<String, String> choice : room.choices.entrySet()) {
            State.User from = state.user(choice.getKey());
            State.User to = state.user(choice.getValue());
            if (from == null || to == null) {
                continue;
            }
            JSONObject line = new JSONObject(true);
            line.put("type", 1);
            line.put("content", from.nicename + " 心动了 " + to.nicename);
            lines.add(line);
            if (from.id.equals(room.choices.get(to.id)) && from.id.compareTo(to.id) < 0) {
                State.User man = from.sex == 1 ? from : to;
                State.User woman = man == from ? to : from;
                JSONObject pair = new JSONObject(true);
                pair.put("manAvatar", man.avatar);
                pair.put("manUserNickname", man.nicename);
                pair.put("womanAvatar", woman.avatar);
                pair.put("womanUserNickname", woman.nicename);
                pairs.add(pair);
            }
        }
        stage.put("sendlist", lines);
        stage.put("pairlist", pairs);
    }
}
