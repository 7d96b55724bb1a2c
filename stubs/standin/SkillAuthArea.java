// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;


/** A user's skills: the user's own list, a skill card as shown with the user's posts. */
@Api.Area("Skill")
public class SkillAuthArea {

    /** uid, token, touid, skillid: info [{authinfo: the skill card as JSON text}] when touid offers the skill. */
    public Reply getSkillAuth(Call c) {
        State.User to = c.state.user(c.str("touid"));
        State.SkillClass skill = c.state.skillClass(c.str("skillid"));
        if (to == null || skill == null) {
            return Reply.of(1001, "技能不存在");
        }
        for (State.UserSkill s : to.skills) {
            if (s.classId.equals(skill.id)) {
                JSONObject card = new JSONObject(true);
                card.put("skillId", skill.id);
                card.put("skillName", skill.name);
                card.put("skillThumb", skill.thumb);
                card.put("skillPrice", String.valueOf(s.price));
                card.put("unit", s.unit);
                JSONObject o = new JSONObject();
                o.put("authinfo", card.toJSONString());
                return Reply.ok(o);
            }
        }
        return Reply.of(1002, "未认证该技能");
    }
}
