// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/** Sign-in services: third-party sign-in, then SMS code and phone binding. No uid/token needed. */
@Api.Area("Login")
public class LoginArea {

    /** openid, type, nicename, avatar: starts a pending sign-in; info [{"hash": H}]. */
    @Api.Open
    public Reply userLoginByThird(Call c) {
        String openid = c.str("openid");
        if (openid.isEmpty()) {
            return Reply.of(1001, "参数错误");
        }
        String hash = c.state.newSession(c.str("type"), openid, c.str("nicename"), c.str("avatar"));
        JSONObject info = new JSONObject(true);
        info.put("hash", hash);
        return Reply.ok(info);
    }

    /** mobile, hash: issues a 6-digit code for the mobile; code 1 = sent. */
    @Api.Open
    public Reply getCode(Call c) {
        String mobile = c.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.of(1002, "手机号码错误");
        }
        if (c.state.session(c.str("hash")) == null) {
            return Reply.of(1003, "登录已过期，请重新登录");
        }
        String code = c.state.issueSmsCode(mobile);
        System.out.println("SMS to " + mobile + ": " + code);
        System.out.flush();
        return Reply.of(1, "验证码已发送");
    }

    /** pushid, mobile, hash, code: signs in (or registers) the mobile's user; info [user]. */
    @Api.Open
    public Reply bindPhone(Call c) {
        String hash = c.str("hash");
        State.Session session = c.state.session(hash);
        if (session == null) {
            return Reply.of(1003, "登录已过期，请重新登录");
        }
        String mobile = c.str("mobile");
        String issued = c.state.smsCode(mobile);
        if (issued == null || !issued.equals(c.str("code"))) {
            return Reply.of(1004, "验证码错误");
        }
        State.User user = c.state.userByMobile(mobile);
        if (user == null) {
            user = c.state.createUser(mobile, session.nicename, session.avatar);
        } else {
            user.isreg = 0;
        }
        c.state.bindOpenid(user, session.type, session.openid);
        user.token = State.hex(16);
        user.usersig = State.hex(24);
        if (!c.str("pushid").isEmpty()) {
            user.pushid = c.str("pushid");
        }
        c.state.consumeSmsCode(mobile);
        c.state.endSession(hash);
        return Reply.ok(user.toJson());
    }
}
