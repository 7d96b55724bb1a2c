// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Gifts in private chat: the config's gift list; a gift's coins go from the sender to the receiver. */
@Api.Area("AppV2.Gift")
public class GiftArea {

    /**
     * uid, token, from: info [{list: [{id, name, icon, price, type, status}], coin: the balance}];
     * status 2 marks the gifts the gift box gives, whose pick opens the box.
     */
    public Reply GetList(Call c) {
        JSONArray gifts = c.state.config().getJSONArray("gifts");
        JSONObject box = c.state.config().getJSONObject("gift_box");
        JSONArray list = new JSONArray();
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("id", g.getString("giftid"));
            o.put("name", g.getString("giftname"));
            o.put("icon", g.getString("gifticon"));
            o.put("price", g.getString("needcoin"));
            o.put("type", 0);
            o.put("status", box != null && box.getJSONArray("prizes").contains(g.getString("giftid")) ? 2 : 0);
            list.add(o);
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        o.put("coin", c.user.coin);
        return Reply.ok(o);
    }

    /** uid, token, touid, giftid, nums: too little balance 1008; info [{coin: the balance}]. */
    public Reply chatSendGift(Call c) {
        State.User to = c.state.user(c.str("touid"));
        JSONObject gift = null;
        JSONArray gifts = c.state.config().getJSONArray("gifts");
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            if (gifts.getJSONObject(i).getString("giftid").equals(c.str("giftid"))) {
                gift = gifts.getJSONObject(i);
            }
        }
        int nums = c.integer("nums", 0);
        if (to == null || gift == null || nums < 1) {
            return Reply.of(1001, "礼物信息有误");
        }
        int cost = gift.getIntValue("needcoin") * nums;
        if (c.user.coin < cost) {
            return Reply.of(1008, "余额不足");
        }
        c.user.coin -= cost;
        to.votesGift += cost;
        WalletArea.record(c.user, "spend", 1, "赠送礼物", "-", cost);
        WalletArea.record(to, "income", 2, "礼物收益", "+", cost);
        JSONObject o = new JSONObject();
        o.put("coin", c.user.coin);
        return Reply.ok(o);
    }
}
