// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The goddess certification of the signed-in user. */
@Api.Area("User")
public class GoddessArea {
    private static final String[] TAGS = {"有趣", "成熟", "阳光", "温柔", "幽默", "多金"};

    /** uid, token: info [user object + goddess_status (-1 none, 0 under review, 1 passed, 2 refused), goddess, goddess_tags and the form's fields]. */
    public Reply getGoddessInfo(Call c) {
        JSONObject o = c.user.toJson();
        JSONObject g = c.user.goddess;
        int status = g != null ? g.getIntValue("status") : c.user.goddessStatus == 1 ? 1 : -1;
        o.put("goddess_status", status);
        o.put("is_goddess", status == 1 ? 1 : 0);
        JSONObject goddess = new JSONObject(true);
        goddess.put("thumb", g == null ? c.user.avatar : g.getString("thumb"));
        goddess.put("video", g == null ? "" : g.getString("video"));
        goddess.put("video_t", g == null ? "" : g.getString("video_t"));
        goddess.put("reason", g == null ? "" : g.getString("reason"));
        o.put("goddess", goddess);
        JSONArray tags = new JSONArray();
        if (g != null) {
            for (String id : g.getString("tags").split(",")) {
                JSONObject t = new JSONObject(true);
                t.put("id", Integer.parseInt(id));
                t.put("tag", TAGS[Integer.parseInt(id) - 1]);
                tags.add(t);
            }
            o.put("resident_city", g.getString("resident_city"));
            o.put("height", g.getIntValue("height"));
            o.put("weight", g.getIntValue("weight"));
        }
        o.put("goddess_tags", tags);
        return Reply.ok(o);
    }

    /** uid, token: info [{id, tag}]. */
    public Reply getGoddessTags(Call c) {
        List<JSONObject> info = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(i + 1));
            o.put("tag", TAGS[i]);
            info.add(o);
        }
        return Reply.list(info);
    }

    /**
     * uid, token, resident_city, height, weight, wechat, tags (1 to 3 ids), thumb or video +
     * video_t: the application goes under review; code 1 means accepted.
     */
    public Reply setGoddess(Call c) {
        if (c.user.goddess != null && c.user.goddess.getIntValue("status") == 0) {
            return Reply.of(1002, "认证信息审核中");
        }
        String tags = c.str("tags");
        int count = tags.isEmpty() ? 0 : tags.split(",").length;
        if (c.str("resident_city").isEmpty() || c.integer("height", 0) <= 0 || c.integer("weight", 0) <= 0
                || c.str("wechat").isEmpty() || count == 0 || count > 3) {
            return Reply.of(1001, "请完善认证资料");
        }
        if (c.str("thumb").isEmpty() && c.str("video").isEmpty()) {
            return Reply.of(1001, "请上传照片或视频");
        }
        JSONObject g = new JSONObject(true);
        for (String key : new String[]{"resident_city", "height", "weight", "wechat", "tags", "thumb", "video", "video_t"}) {
            g.put(key, c.str(key));
        }
        g.put("status", 0);
        g.put("reason", "");
        c.user.goddess = g;
        c.user.wechat = c.str("wechat");
        return Reply.of(1, "提交成功，请等待审核");
    }
}
