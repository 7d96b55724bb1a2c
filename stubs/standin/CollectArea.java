// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Live-room services of the user's lists: collected rooms, a room's state, reporting a room. */
@Api.Area("Live")
public class CollectArea {

    /** uid, token, p: the rooms uid collected: those of the users uid follows (one page holds them all). */
    public Reply getCollectList(Call c) {
        List<JSONObject> list = new ArrayList<>();
        if (c.integer("p", 1) <= 1) {
            for (String owner : c.user.follows) {
                JSONObject room = c.state.room(owner);
                if (room != null) {
                    list.add(room);
                }
            }
        }
        return Reply.list(list);
    }

    /**
     * uid, token, liveuid, stream: the room, with isHaveOwnerHostRoom (whether uid owns a room), isattent (1 when uid
     * collected it by following its owner) and banMessage (1 while uid is banned from its chat).
     */
    public Reply getLiveInfo(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        if (room == null || !c.str("stream").equals(room.getString("stream"))) {
            return Reply.of(1001, "聊天室已关闭");
        }
        JSONObject o = new JSONObject(room);
        o.put("isHaveOwnerHostRoom", c.state.room(c.user.id) != null ? 1 : 0);
        o.put("isattent", c.user.follows.contains(room.getString("uid")) ? 1 : 0);
        o.put("chatserver", c.state.config().getString("chatserver"));
        o.put("sits", LiveSeatArea.sits(c.state, c.str("liveuid")));
        o.put("banMessage", c.state.liveSeats.room(c.str("liveuid")).banned.contains(c.user.id) ? 1 : 0);
        return Reply.ok(o);
    }

    /** uid, token, liveuid, reasonid, content, thumb: reports the room of liveuid. */
    public Reply report(Call c) {
        if (c.state.room(c.str("liveuid")) == null) {
            return Reply.of(1001, "聊天室不存在");
        }
        return ProfileArea.fileReport(c, "liveuid");
    }
}
