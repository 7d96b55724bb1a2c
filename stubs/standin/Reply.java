// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What a service answers: becomes data {code, msg, info} of the reply. */
public final class Reply {
    public final int code;
    public final String msg;
    public final List<JSONObject> info;

    public Reply(int code, String msg, List<JSONObject> info) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
        this.info = info == null ? new ArrayList<>() : info;
    }

    /** code 0, empty msg, the given info objects. */
    public static Reply ok(JSONObject... info) {
        return new Reply(0, "", new ArrayList<>(Arrays.asList(info)));
    }

    /** code 0 with a message. */
    public static Reply okMsg(String msg, JSONObject... info) {
        return new Reply(0, msg, new ArrayList<>(Arrays.asList(info)));
    }

    /** code 0 with a list of info objects. */
    public static Reply list(List<JSONObject> info) {
        return new Reply(0, "", info);
    }

    /** Any code with a message and empty info. */
    public static Reply of(int code, String msg) {
        return new Reply(code, msg, new ArrayList<>());
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject(true);
        data.put("code", code);
        data.put("msg", msg);
        data.put("info", info);
        JSONObject body = new JSONObject(true);
        body.put("ret", 200);
        body.put("data", data);
        body.put("msg", "");
        return body;
    }
}
