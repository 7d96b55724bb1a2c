// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/** Live-room services of the dispatch and song rooms: the stream state and the order tip. */
@Api.Area("Live")
public class LiveDispatchArea {

    /** uid, token, status, liveuid, stream: the room's stream state (1 live). */
    public Reply changeLiveStatus(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        if (room == null || !room.getString("stream").equals(c.str("stream"))) {
            return Reply.of(1001, "聊天室不存在");
        }
        room.put("islive", c.integer("status", 0));
        return Reply.ok();
    }

    /** uid, token, liveuid, hostuid, stream: what the dispatch room takes orders for ("skillname"). */
    public Reply getOrderTip(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        if (room == null) {
            return Reply.of(1001, "聊天室不存在");
        }
        String skill = room.getString("skillname");
        JSONObject o = new JSONObject(true);
        o.put("tip", skill == null || skill.isEmpty() ? "主持人还未派单" : "正在派单：" + skill);
        return Reply.ok(o);
    }
}
