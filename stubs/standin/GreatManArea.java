// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The providers who grabbed a flash order, as its buyer's provider list shows them (skill card with voice). */
@Api.Area("Drip")
public class GreatManArea {

    /** dripid, lastid: the grabbers of the caller's open flash order after the one with id lastid ("0" = all). */
    public Reply getGreatManList(Call c) {
        JSONObject drip = DripArea.own(c);
        if (drip == null || drip.getIntValue("status") != 0) {
            return Reply.of(1001, "订单已结束");
        }
        List<JSONObject> list = new ArrayList<>();
        boolean after = "0".equals(c.str("lastid")) || c.str("lastid").isEmpty();
        for (Object uid : drip.getJSONArray("grabbers")) {
            if (!after) {
                after = uid.equals(c.str("lastid"));
                continue;
            }
            State.User god = c.state.user((String) uid);
            State.UserSkill skill = DripArea.skill(god, drip.getString("skill_id"));
            JSONObject auth = DripArea.skillJson(c.state, skill);
            auth.put("starLevel", skill.star);
            auth.put("orderNum", String.valueOf(skill.orders));
            auth.put("labels", skill.labels);
            auth.put("skillVoice", skill.voice);
            auth.put("skillVoiceDuration", skill.voiceLen);
            JSONObject item = new JSONObject(true);
            item.put("id", god.id);
            item.put("dripid", drip.getString("id"));
            item.put("liveuid", god.id);
            JSONObject user = god.toBrief();
            user.put("age", State.age(god.birthday));
            item.put("userinfo", user);
            item.put("authinfo", auth);
            list.add(item);
        }
        return Reply.list(list);
    }
}
