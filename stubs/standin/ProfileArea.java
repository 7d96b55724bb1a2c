// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Services about other users: home pages, follows and fans, blocking, visits, paid wechat and chat, reports, album. */
@Api.Area("User")
public class ProfileArea {
    private static final int PAGE_SIZE = 20;

    /**
     * uid, token, touid: info [the user's home page: profile, album, isattent]. A visit by another
     * user is counted.
     */
    public Reply getUserHome(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1001, "用户不存在");
        }
        boolean self = to == c.user;
        if (!self) {
            visit(to, c.user.id);
        }
        JSONObject o = profile(to);
        o.put("signature", to.signature);
        o.put("birthday", to.birthday);
        o.put("constellation", State.constellation(to.birthday));
        o.put("city", to.city);
        o.put("interet", to.interet);
        o.put("profession", to.profession);
        o.put("school", to.school);
        o.put("isswitch", to.isswitch);
        o.put("isattent", c.user.follows.contains(to.id) ? 1 : 0);
        o.put("goddess_tags", new JSONArray());
        o.put("photo", photos(to, self));
        if (to.isswitch == 2) {
            JSONObject goddess = new JSONObject();
            goddess.put("thumb", to.avatar);
            goddess.put("distance", "");
            o.put("goddess", goddess);
        }
        return Reply.ok(o);
    }

    /** uid, token, touid: info [{isattent}] after following, or unfollowing one followed. */
    public Reply setAttent(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1001, "用户不存在");
        }
        if (to == c.user) {
            return Reply.of(1002, "不能关注自己");
        }
        boolean follow = !c.user.follows.remove(to.id);
        if (follow) {
            c.user.follows.add(to.id);
        }
        JSONObject o = new JSONObject();
        o.put("isattent", follow ? 1 : 0);
        return Reply.okMsg(follow ? "关注成功" : "已取消关注", o);
    }

    /** uid, token, touid, p: the users touid follows. */
    public Reply getFollowsList(Call c) {
        State.User of = c.state.user(c.str("touid"));
        if (of == null) {
            return Reply.of(1001, "用户不存在");
        }
        List<JSONObject> all = new ArrayList<>();
        for (String id : of.follows) {
            State.User u = c.state.user(id);
            if (u != null) {
                all.add(profile(u));
            }
        }
        return Reply.list(page(all, c));
    }

    /** uid, token, touid, p: the users following touid, each with attention (whether uid follows them). */
    public Reply getFansList(Call c) {
        State.User of = c.state.user(c.str("touid"));
        if (of == null) {
            return Reply.of(1001, "用户不存在");
        }
        List<JSONObject> all = new ArrayList<>();
        for (State.User u : c.state.users()) {
            if (u.follows.contains(of.id)) {
                JSONObject o = profile(u);
                o.put("attention", c.user.follows.contains(u.id) ? 1 : 0);
                all.add(o);
            }
        }
        return Reply.list(page(all, c));
    }

    /**
     * uid, token, touid: blocks touid, or unblocks one blocked: info [{isblack}]. Blocking ends the
     * follows between the two.
     */
    public Reply setBlack(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1001, "用户不存在");
        }
        if (to == c.user) {
            return Reply.of(1002, "不能拉黑自己");
        }
        boolean block = !c.user.blocked.remove(to.id);
        if (block) {
            c.user.blocked.add(to.id);
            c.user.follows.remove(to.id);
            to.follows.remove(c.user.id);
        }
        JSONObject o = new JSONObject();
        o.put("isblack", block ? 1 : 0);
        return Reply.okMsg(block ? "拉黑成功" : "已解除拉黑", o);
    }

    /** uid, token, lasttime ("0" = newest): the visitors of uid's home page, newest first. */
    public Reply getVisitList(Call c) {
        long before = c.str("lasttime").isEmpty() || "0".equals(c.str("lasttime")) ? Long.MAX_VALUE
                : Long.parseLong(c.str("lasttime"));
        List<JSONObject> list = new ArrayList<>();
        for (int i = c.user.visits.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
            JSONObject v = c.user.visits.get(i);
            State.User u = c.state.user(v.getString("uid"));
            if (u == null || v.getLongValue("addtime") >= before) {
                continue;
            }
            JSONObject info = new JSONObject();
            info.put("id", u.id);
            info.put("user_nickname", u.nicename);
            info.put("avatar", u.avatar);
            info.put("sex", String.valueOf(u.sex));
            info.put("age", State.age(u.birthday));
            JSONObject o = new JSONObject();
            o.put("userinfo", info);
            o.put("nums", v.getIntValue("nums"));
            o.put("addtime", v.getString("addtime"));
            o.put("datetime", java.time.Instant.ofEpochSecond(v.getLongValue("addtime")).toString().substring(0, 10));
            list.add(o);
        }
        return Reply.list(list);
    }

    /** uid, token, touid: the skills touid offers (those open for orders), as SkillBean reads them. */
    public Reply getSkills(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1001, "用户不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (State.UserSkill skill : to.skills) {
            if (skill.open == 1) {
                JSONObject o = DripArea.skillJson(c.state, skill);
                o.put("starLevel", skill.star);
                o.put("orderNum", String.valueOf(skill.orders));
                o.put("labels", skill.labels);
                o.put("auth_thumb", skill.thumb.isEmpty() ? o.getString("skillThumb") : skill.thumb);
                o.put("skillVoice", skill.voice);
                o.put("skillVoiceDuration", skill.voiceLen);
                list.add(o);
            }
        }
        return Reply.list(list);
    }

    /** uid, token, touid: the certification badges of touid: [{icon, type}]. */
    public Reply getAuths(Call c) {
        State.User to = c.state.user(c.str("touid"));
        return to == null ? Reply.of(1001, "用户不存在") : Reply.list(objects(to.auths));
    }

    /**
     * uid, token, touid, coin: touid's wechat, paid once with the price of the config's
     * wechat_coin. coin 0 or another price: 9003; too little balance: 9004; no wechat: code 1.
     */
    public Reply getWechat(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1001, "用户不存在");
        }
        JSONObject o = new JSONObject();
        o.put("wechat", to.wechat);
        if (to.wechat.isEmpty()) {
            return new Reply(1, "", List.of(o));
        }
        Reply refused = pay(c, c.user.wechatUnlocked, to, c.state.config().getIntValue("wechat_coin"));
        return refused != null ? refused : Reply.ok(o);
    }

    /** uid, token: info [{money: the price of a wechat, coin: the balance}]. */
    public Reply getWechatCoin(Call c) {
        return price(c, "wechat_coin");
    }

    /** uid, token, touid, coin: opens the chat with a goddess, paid once as in getWechat; others are free. */
    public Reply checkChat(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1001, "用户不存在");
        }
        if (to.isswitch != 2) {
            return Reply.ok();
        }
        Reply refused = pay(c, c.user.chatUnlocked, to, c.state.config().getIntValue("chat_coin"));
        return refused != null ? refused : Reply.ok();
    }

    /** uid, token: info [{money: the price of a chat, coin: the balance}]. */
    public Reply getChatCoin(Call c) {
        return price(c, "chat_coin");
    }

    /** uid, token: the report reasons of the config: [{id, content}]. */
    public Reply getReportReasons(Call c) {
        return Reply.list(objects(c.state.config().getJSONArray("report_reasons")));
    }

    /** uid, token, touid, reasonid, content, thumb: reports a user. */
    public Reply report(Call c) {
        if (c.state.user(c.str("touid")) == null) {
            return Reply.of(1001, "用户不存在");
        }
        return fileReport(c, "touid");
    }

    /** uid, token, p, sort1, sort2: info [{msg: the config's boss_rule, list: the other users}]; the sorts are not applied. */
    public Reply getBossList(Call c) {
        List<JSONObject> all = new ArrayList<>();
        for (State.User u : c.state.users()) {
            if (u != c.user && !c.user.blocked.contains(u.id)) {
                JSONObject o = profile(u);
                o.put("online", 1);
                o.put("distance", "");
                o.put("skill_name", "");
                all.add(o);
            }
        }
        JSONObject o = new JSONObject();
        o.put("msg", c.state.config().getString("boss_rule"));
        o.put("list", page(all, c));
        return Reply.ok(o);
    }

    /** uid, token, touid: touid's album (only the approved photos of another user). */
    public Reply getPhotos(Call c) {
        State.User to = c.state.user(c.str("touid"));
        return to == null ? Reply.of(1001, "用户不存在") : Reply.list(photos(to, to == c.user));
    }

    /** uid, token, photos (addresses joined with commas): adds them to the album, under review. */
    public Reply savePhotos(Call c) {
        for (String url : c.str("photos").split(",")) {
            if (!url.trim().isEmpty()) {
                JSONObject p = new JSONObject();
                p.put("id", c.user.id + "-" + State.hex(4));
                p.put("thumb", url.trim());
                p.put("status", 0);
                c.user.photos.add(p);
            }
        }
        return Reply.okMsg("上传成功");
    }

    /** uid, token, id: takes the photo off the album. */
    public Reply deletePhoto(Call c) {
        return c.user.photos.removeIf(p -> c.str("id").equals(p.getString("id")))
                ? Reply.okMsg("删除成功") : Reply.of(1001, "照片不存在");
    }

    // ---- shared with the Live area ----

    /** Files a report of c against target param (touid or liveuid); reason, text and picture are needed. */
    static Reply fileReport(Call c, String targetParam) {
        if (c.str("reasonid").isEmpty() || c.str("content").isEmpty() || c.str("thumb").isEmpty()) {
            return Reply.of(1003, "请填写完整举报信息");
        }
        JSONObject r = new JSONObject();
        r.put("uid", c.user.id);
        r.put(targetParam, c.str(targetParam));
        r.put("reasonid", c.str("reasonid"));
        r.put("content", c.str("content"));
        r.put("thumb", c.str("thumb"));
        c.state.reports().add(r);
        return Reply.okMsg("举报成功");
    }

    /** The fields of a user shown in lists and on the home page. */
    static JSONObject profile(State.User u) {
        JSONObject o = u.toBrief();
        o.put("avatar_thumb", u.avatar);
        o.put("signature", u.signature);
        o.put("age", State.age(u.birthday));
        return o;
    }

    private static List<JSONObject> photos(State.User u, boolean all) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : u.photos) {
            if (all || p.getIntValue("status") == 1) {
                list.add(p);
            }
        }
        return list;
    }

    private static void visit(State.User to, String visitor) {
        JSONObject v = null;
        for (JSONObject x : to.visits) {
            if (visitor.equals(x.getString("uid"))) {
                v = x;
            }
        }
        if (v == null) {
            v = new JSONObject();
            v.put("uid", visitor);
        } else {
            to.visits.remove(v);
        }
        v.put("nums", v.getIntValue("nums") + 1);
        v.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        to.visits.add(v);
    }

    /** null when paid now or before; else the refusal (9003 the price, 9004 too little balance). */
    private static Reply pay(Call c, List<String> unlocked, State.User to, int price) {
        if (to == c.user || unlocked.contains(to.id)) {
            return null;
        }
        if (c.integer("coin", 0) != price) {
            return Reply.of(9003, "需要支付" + price + "金币");
        }
        if (c.user.coin < price) {
            return Reply.of(9004, "余额不足");
        }
        c.user.coin -= price;
        WalletArea.record(c.user, "spend", 1, unlocked == c.user.wechatUnlocked ? "查看微信" : "解锁私聊", "-", price);
        unlocked.add(to.id);
        return null;
    }

    private static Reply price(Call c, String key) {
        JSONObject o = new JSONObject();
        o.put("money", c.state.config().getIntValue(key));
        o.put("coin", c.user.coin);
        return Reply.ok(o);
    }

    private static List<JSONObject> page(List<JSONObject> all, Call c) {
        int page = Math.max(1, c.integer("p", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }
}
