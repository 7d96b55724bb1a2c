// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The signed-in user's real-name application and role. */
@Api.Area("User")
public class AuthArea {

    /** uid, token: info [{authStatus, data: the application}]; code 1001 if the user never applied. */
    public Reply getAuthInfo(Call c) {
        JSONObject auth = c.user.realAuth;
        if (auth == null) {
            return Reply.of(1001, "未提交认证");
        }
        JSONObject o = new JSONObject();
        o.put("authStatus", auth.getIntValue("status"));
        o.put("data", auth);
        return Reply.ok(o);
    }

    /** The Me lists of a user who applied: the real-name entry (4) becomes the one under review (16). */
    static JSONObject applied(JSONObject lists) {
        JSONObject copy = JSON.parseObject(lists.toJSONString(), JSONObject.class);
        JSONArray middle = copy.getJSONArray("middle");
        for (int i = 0; middle != null && i < middle.size(); i++) {
            if (middle.getJSONObject(i).getIntValue("id") == 4) {
                middle.getJSONObject(i).put("id", 16);
            }
        }
        return copy;
    }

    /** uid, token, role: 1 skill provider (needs a passed application), 2 goddess (needs a passed certification). */
    public Reply changeRole(Call c) {
        int role = c.integer("role", 0);
        if (role == 1 ? c.user.isapply != 1 : role != 2 || c.user.goddessStatus != 1) {
            return Reply.of(1001, "该身份还未认证通过");
        }
        c.user.isswitch = role;
        return Reply.okMsg("切换成功");
    }
}
