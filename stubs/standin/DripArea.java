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
