// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Services about the signed-in user: profile, block list, push token. */
@Api.Area("User")
public class UserArea {
    private static final int PAGE_SIZE = 20;

    /** uid, token: info [user object + votes_other, masonry, votes_gift, list (the me page entries)]. */
    public Reply getBaseInfo(Call c) {
        JSONObject o = c.user.toJson();
        o.put("votes_other", c.user.votesOther);
        o.put("masonry", c.user.masonry);
        o.put("votes_gift", c.user.votesGift);
        o.put("list", c.state.meLists());
        if (c.user.realAuth != null) {
            o.put("list", AuthArea.applied(c.state.meLists()));
        }
        return Reply.ok(o);
    }

    /**
     * uid, token, fields (JSON object): sets user_nicename, avatar, sex, signature, birthday,
     * city, interet, profession, school, wechat; other keys are ignored. info [user object].
     */
    public Reply updateFields(Call c) {
        JSONObject f;
        try {
            f = JSON.parseObject(c.str("fields"));
        } catch (RuntimeException e) {
            return Reply.of(1001, "参数错误");
        }
        if (f == null) {
            return Reply.of(1001, "参数错误");
        }
        // check everything first, then change
        if (f.containsKey("user_nicename") && trim(f.getString("user_nicename")).isEmpty()) {
            return Reply.of(1001, "昵称不能为空");
        }
        Integer sex = null;
        if (f.containsKey("sex")) {
            try {
                sex = f.getInteger("sex");
            } catch (RuntimeException e) {
                sex = -1;
            }
            if (sex == null || sex < 0 || sex > 2) {
                return Reply.of(1001, "参数错误");
            }
        }
        State.User u = c.user;
        if (f.containsKey("user_nicename")) {
            u.nicename = trim(f.getString("user_nicename"));
        }
        if (f.containsKey("avatar")) {
            u.avatar = trim(f.getString("avatar"));
        }
        if (sex != null) {
            u.sex = sex;
        }
        if (f.containsKey("signature")) {
            u.signature = trim(f.getString("signature"));
        }
        if (f.containsKey("birthday")) {
            u.birthday = trim(f.getString("birthday"));
        }
        if (f.containsKey("city")) {
            u.city = trim(f.getString("city"));
        }
        if (f.containsKey("interet")) {
            u.interet = trim(f.getString("interet"));
        }
        if (f.containsKey("profession")) {
            u.profession = trim(f.getString("profession"));
        }
        if (f.containsKey("school")) {
            u.school = trim(f.getString("school"));
        }
        if (f.containsKey("wechat")) {
            u.wechat = trim(f.getString("wechat"));
        }
        return Reply.okMsg("修改成功", u.toJson());
    }

    /** uid, token, p (from 1): the users this user has blocked, 20 a page. */
    public Reply getBlackList(Call c) {
        int page = Math.max(1, c.integer("p", 1));
        List<JSONObject> all = new ArrayList<>();
        for (String id : c.user.blocked) {
            State.User b = c.state.user(id);
            if (b != null) {
                all.add(b.toBrief());
            }
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return Reply.list(new ArrayList<>(all.subList(from, to)));
    }

    /** uid, token, pushid: stores the push id. */
    public Reply setPushToken(Call c) {
        c.user.pushid = c.str("pushid");
        return Reply.ok();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
