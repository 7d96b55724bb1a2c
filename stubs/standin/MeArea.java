// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's privacy and do-not-disturb settings. */
@Api.Area("User")
public class MeArea {

    /** uid, token: info [one {hide_type, hide_title, is_hide} per privacy option]. */
    public Reply getPrivacy(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < c.state.privacyOptions().size(); i++) {
            JSONObject item = new JSONObject(true);
            item.putAll(c.state.privacyOptions().getJSONObject(i));
            item.put("is_hide", c.user.privacy.getOrDefault(item.getString("hide_type"), 0));
            list.add(item);
        }
        return Reply.list(list);
    }

    /** uid, token, hide_type (one of the options), is_hide 0|1. */
    public Reply setPrivacy(Call c) {
        String type = c.str("hide_type");
        boolean known = false;
        for (int i = 0; i < c.state.privacyOptions().size(); i++) {
            known |= type.equals(c.state.privacyOptions().getJSONObject(i).getString("hide_type"));
        }
        int isHide = c.integer("is_hide", -1);
        if (!known || (isHide != 0 && isHide != 1)) {
            return Reply.of(1001, "参数错误");
        }
        c.user.privacy.put(type, isHide);
        return Reply.okMsg("设置成功");
    }

    /** uid, token, disturb_type, is_disturb 0|1. */
    public Reply setDisturb(Call c) {
        String type = c.str("disturb_type");
        int isDisturb = c.integer("is_disturb", -1);
        if (type.isEmpty() || (isDisturb != 0 && isDisturb != 1)) {
            return Reply.of(1001, "参数错误");
        }
        c.user.disturb.put(type, isDisturb);
        return Reply.okMsg("设置成功");
    }
}
