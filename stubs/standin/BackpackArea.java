// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The user's backpack of gifts (won in the gift box): listed, and given away one kind at a time. */
@Api.Area("AppV2.Backpack")
public class BackpackArea {

    /** uid, token: info [{giftid, giftname, gifticon, needcoin, nums, type}] for each gift held. */
    public Reply selectBackpack(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : c.user.backpack.entrySet()) {
            JSONObject o = LuckyArea.gift(c.state, e.getKey()).clone();
            o.put("nums", String.valueOf(e.getValue()));
            o.put("type", 0);
            list.add(o);
        }
        return Reply.list(list);
    }

    /** uid, token, hostuid, touid, giftid, nums: info [{gifttoken, giftid, giftnums: the count left}]. */
    public Reply sendBackpackGift(Call c) {
        return send(c);
    }

    /** uid, token, touid (the party room), giftid, nums: as sendBackpackGift. */
    public Reply partysendBackpackGift(Call c) {
        return send(c);
    }

    private static Reply send(Call c) {
        String giftid = c.str("giftid");
        int nums = c.integer("nums", 0);
        int held = c.user.backpack.getOrDefault(giftid, 0);
        if (nums < 1 || held < nums) {
            return Reply.of(1001, "背包礼物不足");
        }
        if (held == nums) {
            c.user.backpack.remove(giftid);
        } else {
            c.user.backpack.put(giftid, held - nums);
        }
        State.User to = c.state.user(c.str("touid"));
        if (to != null) {
            int coins = LuckyArea.gift(c.state, giftid).getIntValue("needcoin") * nums;
            to.votesGift += coins;
            WalletArea.record(to, "income", 2, "礼物收益", "+", coins);
        }
        JSONObject o = new JSONObject();
        o.put("gifttoken", State.hex(8));
        o.put("giftid", giftid);
        o.put("giftnums", String.valueOf(held - nums));
        return Reply.ok(o);
    }
}
