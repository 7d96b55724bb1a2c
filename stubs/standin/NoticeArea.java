// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The notices (system 1, family 2, official 3) each user gets, and which of them were read. */
@Api.Area("Home")
public class NoticeArea {
    private static final String[][] KINDS = {{"sysLog", "sys_count"}, {"familyLog", "family_count"}, {"sysNotice", "notice_count"}};

    /** uid, token: info [{sysLog, familyLog, sysNotice: {last: {content, addtime}, *_count: unread}}]. */
    public Reply getSysNotice(Call c) {
        JSONObject o = new JSONObject(true);
        for (int type = 1; type <= 3; type++) {
            List<JSONObject> list = notices(c, type);
            if (list.isEmpty()) {
                continue;
            }
            JSONObject kind = new JSONObject(true);
            kind.put("last", list.get(list.size() - 1));
            kind.put(KINDS[type - 1][1], list.size() - c.user.noticesRead.getOrDefault(type, 0));
            o.put(KINDS[type - 1][0], kind);
        }
        return Reply.ok(o);
    }

    /** uid, token, type, p: the notices of this type, newest first, 20 a page; they count as read. */
    public Reply getInfor(Call c) {
        int type = c.integer("type", 0);
        List<JSONObject> list = notices(c, type);
        c.user.noticesRead.put(type, list.size());
        List<JSONObject> newest = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        int p = Math.max(1, c.integer("p", 1));
        return Reply.list(newest.subList(Math.min(newest.size(), (p - 1) * 20), Math.min(newest.size(), p * 20)));
    }

    static List<JSONObject> notices(Call c, int type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : c.state.notices) {
            String to = n.getString("uid");
            if (n.getIntValue("type") == type && (to == null || to.isEmpty() || to.equals(c.user.id))) {
                list.add(n);
            }
        }
        return list;
    }
}
