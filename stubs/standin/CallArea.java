// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Signalling and billing of audio and video calls: the paying side checks, starts, keeps the call
 * alive each minute and closes it; each minute costs the peer's price for the call type.
 */
@Api.Area("AppV2.Call")
public class CallArea {

    /** uid, token, touid, type (2 audio, else video): too few coins for a minute 1001. */
    public Reply Check_call(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1, "用户不存在");
        }
        if (c.user.coin < price(to, c.integer("type", 2))) {
            return Reply.of(1001, "余额不足");
        }
        return Reply.ok();
    }

    /** uid, token, touid, type: charges the first minute; info [{status: 1}]. */
    public Reply Start(Call c) {
        State.User to = c.state.user(c.str("touid"));
        int type = c.integer("type", 2);
        if (to == null || c.user.coin < price(to, type)) {
            return Check_call(c);
        }
        JSONObject call = new JSONObject();
        call.put("touid", c.str("touid"));
        call.put("type", type);
        call.put("price", price(to, type));
        call.put("minutes", 0);
        c.user.call = call;
        charge(c.user);
        JSONObject o = new JSONObject();
        o.put("status", 1);
        return Reply.ok(o);
    }

    /** uid, token, touid, type: charges the next minute; no call going on 1, too few coins 1001 (the call ends). */
    public Reply Continues(Call c) {
        JSONObject call = c.user.call;
        if (call == null || !call.getString("touid").equals(c.str("touid"))) {
            return Reply.of(1, "通话已结束");
        }
        if (c.user.coin < call.getIntValue("price")) {
            c.user.call = null;
            return Reply.of(1001, "余额不足");
        }
        charge(c.user);
        return Reply.ok();
    }

    /** uid, token, touid: ends the call between the two, whichever of them pays. */
    public Reply Close_call(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (c.user.call != null && c.user.call.getString("touid").equals(c.str("touid"))) {
            c.user.call = null;
        }
        if (to != null && to.call != null && to.call.getString("touid").equals(c.user.id)) {
            to.call = null;
        }
        return Reply.ok();
    }

    private static int price(State.User to, int type) {
        return type == 2 ? to.audioPrice : to.videoPrice;
    }

    private static void charge(State.User user) {
        user.coin -= user.call.getIntValue("price");
        WalletArea.record(user, "spend", 1, user.call.getIntValue("type") == 2 ? "语音通话" : "视频通话", "-", user.call.getIntValue("price"));
        user.call.put("minutes", user.call.getIntValue("minutes") + 1);
    }
}
