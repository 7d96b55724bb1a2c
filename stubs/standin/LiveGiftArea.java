// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Gifts in a live room: the coins go from the sender to each receiver, and count for the sender's
 * contribution, the room's charm and each receiver's family flow. The gift token answered is the
 * gift itself as JSON (the relay passes it on unchanged as the room message's "ct").
 */
@Api.Area("AppV2.Gift")
public class LiveGiftArea {

    /** uid, token, hostuid, touid (comma list), giftid, nums: too little balance 1008; info [{coin, gifttoken}]. */
    public Reply SendGift(Call c) {
        JSONObject gift = null;
        JSONArray gifts = c.state.config().getJSONArray("gifts");
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            if (gifts.getJSONObject(i).getString("giftid").equals(c.str("giftid"))) {
                gift = gifts.getJSONObject(i);
            }
        }
        String[] touids = c.str("touid").isEmpty() ? new String[0] : c.str("touid").split(",");
        int nums = c.integer("nums", 0);
        if (gift == null || nums < 1 || touids.length == 0) {
            return Reply.of(1001, "礼物信息有误");
        }
        State.User[] receivers = new State.User[touids.length];
        for (int i = 0; i < touids.length; i++) {
            receivers[i] = c.state.user(touids[i]);
            if (receivers[i] == null) {
                return Reply.of(1001, "礼物信息有误");
            }
        }
        int each = gift.getIntValue("needcoin") * nums;
        int cost = each * receivers.length;
        if (c.user.coin < cost) {
            return Reply.of(1008, "余额不足");
        }
        c.user.coin -= cost;
        WalletArea.record(c.user, "spend", 1, "赠送礼物", "-", cost);
        for (State.User to : receivers) {
            to.votesGift += each;
            WalletArea.record(to, "income", 2, "礼物收益", "+", each);
            c.state.families.addFlow(to.id, each);
        }
        JSONObject room = roomOf(c, c.str("hostuid"));
        if (room != null) {
            synchronized (room) {
                JSONObject given = room.getJSONObject("contribution");
                if (given == null) {
                    given = new JSONObject(true);
                    room.put("contribution", given);
                }
                given.put(c.user.id, given.getLongValue(c.user.id) + cost);
                room.put("votestotal", String.valueOf(room.getLongValue("votestotal") + cost));
            }
        }
        JSONObject token = new JSONObject(true);
        token.put("touid", receivers[0].id);
        token.put("toname", receivers[0].nicename);
        token.put("giftid", gift.getString("giftid"));
        token.put("giftname", gift.getString("giftname"));
        token.put("gifticon", gift.getString("gifticon"));
        token.put("nums", String.valueOf(nums));
        token.put("total", cost);
        JSONObject o = new JSONObject(true);
        o.put("coin", c.user.coin);
        o.put("gifttoken", token.toJSONString());
        return Reply.ok(o);
    }

    /** The room whose host seat hostuid holds (or which hostuid owns). */
    private static JSONObject roomOf(Call c, String hostuid) {
        for (JSONObject room : c.state.rooms()) {
            if (hostuid.equals(room.getString("hostuid"))) {
                return room;
            }
        }
        return c.state.room(hostuid);
    }
}
