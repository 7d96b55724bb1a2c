// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Flash orders and the order hall: providers with the skill asked grab an open flash order; its
 * buyer sees those who grabbed it and chooses one (then pays, see Order.createOrder).
 */
@Api.Area("Drip")
public class DripArea {

    /** lastid: the open flash orders of the caller's skills (not their own) after lastid ("0" = all). */
    public Reply getSnapOrderList(Call c) {
        String lastId = c.str("lastid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject drip : c.state.drips.values()) {
            State.UserSkill skill = skill(c.user, drip.getString("skill_id"));
            if (drip.getIntValue("status") != 0 || skill == null || c.user.id.equals(drip.getString("uid"))
                    || (!lastId.isEmpty() && !"0".equals(lastId) && drip.getString("id").compareTo(lastId) <= 0)) {
                continue;
            }
            int total = skill.price * drip.getIntValue("nums");
            JSONObject item = new JSONObject(true);
            item.put("id", drip.getString("id"));
            item.put("uid", drip.getString("uid"));
            item.put("status", 0);
            item.put("isgrap", drip.getJSONArray("grabbers").contains(c.user.id) ? 1 : 0);
            item.put("des", drip.getString("des"));
            item.put("nums", drip.getString("nums"));
            item.put("svctm", drip.getString("svctm"));
            item.put("total", String.valueOf(total));
            item.put("fee", String.valueOf(total / 10));
            item.put("profit", String.valueOf(total - total / 10));
            item.put("skill", skillJson(c.state, skill));
            item.put("userinfo", c.state.user(drip.getString("uid")).toBrief());
            list.add(item);
        }
        return Reply.list(list);
    }

    /**
     * skillid, nums, svctm, des: the caller publishes a flash order, one open at a time (one whose
     * order was placed and left unpaid no longer counts), for the providers of that skill class:
     * info [{dripid}].
     */
    public Reply createDripOrder(Call c) {
        if (c.state.skillClass(c.str("skillid")) == null || c.integer("nums", 0) < 1 || c.str("svctm").isEmpty()) {
            return Reply.of(1001, "请选择技能并填写数量和时间");
        }
        for (JSONObject drip : c.state.drips.values()) {
            if (c.user.id.equals(drip.getString("uid")) && drip.getIntValue("status") == 0 && !leftUnpaid(c.state, drip)) {
                return Reply.of(1002, "你还有进行中的派单");
            }
        }
        JSONObject drip = new JSONObject(true);
        drip.put("id", String.valueOf(6001 + c.state.drips.size()));
        drip.put("uid", c.user.id);
        drip.put("skill_id", c.str("skillid"));
        drip.put("nums", c.integer("nums", 1));
        drip.put("des", c.str("des"));
        drip.put("svctm", c.str("svctm"));
        drip.put("status", 0);
        drip.put("grabbers", new JSONArray());
        drip.put("addtime", System.currentTimeMillis() / 1000);
        c.state.drips.put(drip.getString("id"), drip);
        JSONObject info = new JSONObject(true);
        info.put("dripid", drip.getString("id"));
        return Reply.okMsg("发布成功", info);
    }

    /** p: the flash orders the caller published, newest first (one page holds them all). */
    public Reply getDispatchOrderList(Call c) {
        List<JSONObject> list = new ArrayList<>();
        if (c.integer("p", 1) > 1) {
            return Reply.list(list);
        }
        for (JSONObject drip : c.state.drips.values()) {
            if (!c.user.id.equals(drip.getString("uid"))) {
                continue;
            }
            State.SkillClass k = c.state.skillClass(drip.getString("skill_id"));
            JSONObject skill = new JSONObject(true);
            skill.put("skillId", k.id);
            skill.put("skillName", k.name);
            skill.put("skillThumb", k.thumb);
            skill.put("unit", SkillArea.unit(k));
            JSONObject item = new JSONObject(true);
            item.put("id", drip.getString("id"));
            item.put("uid", c.user.id);
            item.put("status", drip.getIntValue("status"));
            item.put("des", drip.getString("des"));
            item.put("nums", drip.getString("nums"));
            item.put("svctm", drip.getString("svctm"));
            item.put("count", drip.getJSONArray("grabbers").size());
            item.put("level", "不限");
            item.put("sex", 0);
            item.put("skill", skill);
            list.add(0, item);
        }
        return Reply.list(list);
    }

    /** dripid: the caller grabs an open flash order of one of their skills, once. */
    public Reply grabOrder(Call c) {
        JSONObject drip = c.state.drips.get(c.str("dripid"));
        if (drip == null || drip.getIntValue("status") != 0) {
            return Reply.of(1001, "订单已结束");
        }
        if (c.user.id.equals(drip.getString("uid")) || skill(c.user, drip.getString("skill_id")) == null) {
            return Reply.of(1002, "你没有该技能，不能抢单");
        }
        JSONArray grabbers = drip.getJSONArray("grabbers");
        if (grabbers.contains(c.user.id)) {
            return Reply.of(1003, "你已抢过该订单");
        }
        grabbers.add(c.user.id);
        return Reply.okMsg("抢单成功，等待老板选择");
    }

    /** dripid: the caller's flash order and the time left to choose (drip_time, in epoch seconds). */
    public Reply getDripOrderInfo(Call c) {
        JSONObject drip = own(c);
        if (drip == null) {
            return Reply.of(1001, "订单不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("drip_time", System.currentTimeMillis() / 1000 + 15 * 60);
        info.put("dripinfo", drip.getString("des"));
        info.put("finish_time", drip.getString("svctm"));
        info.put("count", drip.getJSONArray("grabbers").size());
        info.put("nums", drip.getIntValue("nums"));
        return Reply.ok(info);
    }

    /**
     * The caller's latest open flash order while providers are told of it: the matching window
     * (time, 60 s), the seconds it has waited (drip_time, from its addtime in epoch seconds) and
     * the providers of its skill told of it (count).
     */
    public Reply getMatchingGodInfo(Call c) {
        JSONObject latest = null;
        for (JSONObject drip : c.state.drips.values()) {
            if (c.user.id.equals(drip.getString("uid")) && drip.getIntValue("status") == 0) {
                latest = drip;
            }
        }
        if (latest == null) {
            return Reply.of(1001, "没有进行中的订单");
        }
        int count = 0;
        for (State.User u : c.state.users()) {
            if (!u.id.equals(c.user.id) && skill(u, latest.getString("skill_id")) != null) {
                count++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("loading_gif", "");
        info.put("time", 60);
        info.put("drip_time", (int) Math.min(Integer.MAX_VALUE, System.currentTimeMillis() / 1000 - latest.getLongValue("addtime")));
        info.put("count", count);
        return Reply.ok(info);
    }

    /** dripid: the providers who grabbed the caller's open flash order, with their skill in it. */
    public Reply getMatchGodList(Call c) {
        JSONObject drip = own(c);
        if (drip == null || drip.getIntValue("status") != 0) {
            return Reply.of(1001, "订单已结束");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object uid : drip.getJSONArray("grabbers")) {
            State.User god = c.state.user((String) uid);
            State.UserSkill skill = skill(god, drip.getString("skill_id"));
            JSONObject auth = new JSONObject(true);
            auth.put("uid", god.id);
            auth.put("nickname", god.nicename);
            auth.put("avatar_thumb", god.avatar);
            auth.put("sex", god.sex);
            auth.put("level", skill.level);
            auth.put("coin", String.valueOf(skill.price));
            auth.put("priceVal", skill.price);
            auth.put("method", skill.unit);
            auth.put("orders", String.valueOf(skill.orders));
            auth.put("label_a", skill.labels);
            auth.put("skillname", c.state.skillClass(skill.classId).name);
            auth.put("stars", skill.star);
            auth.put("star_level", (int) Math.round(Double.parseDouble(skill.star.isEmpty() ? "0" : skill.star)));
            JSONObject item = new JSONObject(true);
            item.put("id", drip.getString("id") + "-" + god.id);
            item.put("dripid", drip.getString("id"));
            item.put("liveuid", god.id);
            item.put("skillid", skill.classId);
            item.put("authinfo", auth);
            list.add(item);
        }
        return Reply.list(list);
    }

    /** dripid, reason: the buyer withdraws an open flash order. */
    public Reply cancelDripOrder(Call c) {
        JSONObject drip = own(c);
        if (drip == null || drip.getIntValue("status") != 0) {
            return Reply.of(1001, "订单已结束");
        }
        drip.put("status", -1);
        return Reply.okMsg("订单已取消");
    }

    /** The flash order with the param dripid when the caller published it, else null. */
    static JSONObject own(Call c) {
        JSONObject drip = c.state.drips.get(c.str("dripid"));
        return drip != null && c.user.id.equals(drip.getString("uid")) ? drip : null;
    }

    /** Whether an order was placed on this flash order and left unpaid (status 0). */
    private static boolean leftUnpaid(State state, JSONObject drip) {
        for (JSONObject order : state.orders()) {
            if (drip.getString("id").equals(order.getString("dripid")) && order.getIntValue("status") == 0) {
                return true;
            }
        }
        return false;
    }

    /** The user's skill in this class, or null. */
    static State.UserSkill skill(State.User user, String classId) {
        for (State.UserSkill s : user.skills) {
            if (s.classId.equals(classId)) {
                return s;
            }
        }
        return null;
    }

    /** A user's skill as the app's SkillBean reads it. */
    static JSONObject skillJson(State state, State.UserSkill skill) {
        State.SkillClass k = state.skillClass(skill.classId);
        JSONObject o = new JSONObject(true);
        o.put("skillId", skill.classId);
        o.put("skillName", k.name);
        o.put("skillThumb", k.thumb);
        o.put("skillLevel", skill.level);
        o.put("skillPrice", String.valueOf(skill.price));
        o.put("unit", skill.unit);
        return o;
    }
}
