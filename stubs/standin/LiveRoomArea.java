// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Live-room services of the rooms themselves: the hall list, opening and editing a room, gifts. */
@Api.Area("Live")
public class LiveRoomArea {

    /** uid, token, p, type: the open rooms (one page holds them all). */
    public Reply getLiveList(Call c) {
        return Reply.list(c.integer("p", 1) <= 1 ? new ArrayList<>(c.state.rooms()) : new ArrayList<>());
    }
}
