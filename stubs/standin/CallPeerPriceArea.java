// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/** What a call to another user costs per minute. */
@Api.Area("Call")
public class CallPeerPriceArea {

    /** uid, token, touid: info [{audio_price, video_price}]. */
    public Reply GetCallPrice(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1, "用户不存在");
        }
        JSONObject o = new JSONObject();
        o.put("audio_price", to.audioPrice);
        o.put("video_price", to.videoPrice);
        return Reply.ok(o);
    }
}
