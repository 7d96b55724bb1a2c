// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/** The order bar of a private chat: the peer's online state, first skill and the follow state. */
@Api.Area("Order")
public class ChatOrderArea {

    /**
     * uid, token, touid: info [{isonline (1 online, 2 not), attention {status: 1 following},
     * skill, desc, buttonShow, button {location, text, uid, orderid}}]; no skill when touid has none.
     */
    public Reply GetLiveBase(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1001, "用户不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("isonline", to.online == 1 ? 1 : 2);
        JSONObject attention = new JSONObject();
        attention.put("status", c.user.follows.contains(to.id) ? 1 : 0);
        o.put("attention", attention);
        if (!to.skills.isEmpty()) {
            State.UserSkill s = to.skills.get(0);
            JSONObject skill = new JSONObject(true);
            skill.put("skillId", s.classId);
            skill.put("skillName", c.state.skillClass(s.classId).name);
            skill.put("skillThumb", c.state.skillClass(s.classId).thumb);
            skill.put("skillPrice", String.valueOf(s.price));
            skill.put("unit", s.unit);
            o.put("skill", skill);
            o.put("desc", "TA可以接单");
            o.put("buttonShow", true);
            JSONObject button = new JSONObject(true);
            button.put("location", "PlaceAnOrder");
            button.put("text", "下单");
            button.put("uid", c.user.id);
            button.put("orderid", "");
            o.put("button", button);
        }
        return Reply.ok(o);
    }
}
