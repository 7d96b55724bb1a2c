// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The IM system messages: the live-room invitations (notices of type 4) each user got. */
@Api.Area("Im")
public class SystemMsgArea {

    /** uid, token: info [{uid, stream, type, skillname, user_nicename, time}] of the invitations, newest first. */
    public Reply getSystemMessages(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : NoticeArea.notices(c, 4)) {
            JSONObject o = new JSONObject(true);
            o.put("uid", n.getString("liveuid"));
            o.put("stream", n.getString("stream"));
            o.put("type", 1);
            o.put("skillname", n.getString("skillname"));
            o.put("user_nicename", n.getString("host"));
            o.put("time", n.getString("addtime"));
            list.add(0, o);
        }
        return Reply.list(list);
    }
}
