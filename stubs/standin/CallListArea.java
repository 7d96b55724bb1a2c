// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The call-matching lists: users who set a price for audio or video calls. */
@Api.Area("User")
public class CallListArea {

    /** uid, token, type (1 recommended, 2 video, 3 newcomers: newest first), p: info [host]; one page holds all. */
    public Reply getCallList(Call c) {
        int type = c.integer("type", 1);
        List<JSONObject> info = new ArrayList<>();
        if (c.integer("p", 1) == 1) {
            for (State.User u : c.state.users()) {
                if ((u.audioPrice > 0 || u.videoPrice > 0) && (type != 2 || u.videoPrice > 0)) {
                    info.add(host(c, u));
                }
            }
            if (type == 3) {
                Collections.reverse(info);
            }
        }
        return Reply.list(info);
    }

    /** uid, token, touid: info [host]. */
    public Reply getCallDetail(Call c) {
        State.User u = c.state.user(c.str("touid"));
        if (u == null) {
            return Reply.of(1001, "用户不存在");
        }
        return Reply.ok(host(c, u));
    }

    private static JSONObject host(Call c, State.User u) {
        JSONObject user = u.toJson();
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("uid", u.id);
        o.put("user_nickname", u.nicename);
        o.put("avatar", u.avatar);
        o.put("sex", u.sex);
        o.put("age", user.get("age"));
        o.put("online", u.online == 1 ? 3 : 0);
        o.put("is_attention", c.user.follows.contains(u.id) ? 1 : 0);
        o.put("audio_price", u.audioPrice > 0 ? u.audioPrice : -1);
        o.put("video_price", u.videoPrice > 0 ? u.videoPrice : -1);
        o.put("pic", u.callPics.isEmpty() ? Collections.singletonList(u.avatar) : u.callPics);
        o.put("first_pic", u.callPics.isEmpty() ? u.avatar : u.callPics.get(0));
        return o;
    }
}
