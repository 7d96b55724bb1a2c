// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/** The signed-in user's prices for audio and video calls. */
@Api.Area("User")
public class CallPriceArea {
    /** The highest price per minute a user may ask. */
    static final int MAX_PRICE = 100;

    /** uid, token: info [{audio_price, video_price, max_price}]. */
    public Reply getCallPrice(Call c) {
        JSONObject o = new JSONObject();
        o.put("audio_price", c.user.audioPrice);
        o.put("video_price", c.user.videoPrice);
        o.put("max_price", MAX_PRICE);
        return Reply.ok(o);
    }

    /** uid, token, price, type (2 audio, 1 video). */
    public Reply updateCallPrice(Call c) {
        int price = c.integer("price", -1);
        int type = c.integer("type", 0);
        if (price < 0 || price > MAX_PRICE || (type != 1 && type != 2)) {
            return Reply.of(1001, "价格设置有误");
        }
        if (type == 2) {
            c.user.audioPrice = price;
        } else {
            c.user.videoPrice = price;
        }
        return Reply.okMsg("设置成功");
    }
}
