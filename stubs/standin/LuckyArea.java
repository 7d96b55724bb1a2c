// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The gift box lottery: the box (config "gift_box": price in coins, prize gift ids) opens for its
 * price, gives one of its prizes at random into the user's backpack and writes the user's record.
 */
@Api.Area("AppV2.Lucky")
public class LuckyArea {

    /** uid, token: info [{lucky_nums: the draws the balance pays for, luck_gift: the prizes}]. */
    public Reply Get_nums(Call c) {
        JSONObject o = new JSONObject();
        o.put("lucky_nums", String.valueOf(c.user.coin / price(c.state)));
        o.put("luck_gift", prizes(c.state));
        return Reply.ok(o);
    }

    /** uid, token, nums (the app sends 1): too little balance 1008; info [{luck_gift: [the prize], lucky_nums, gifttoken}]. */
    public Reply Lucky_draw(Call c) {
        int price = price(c.state);
        if (c.user.coin < price) {
            return Reply.of(1008, "余额不足");
        }
        List<JSONObject> prizes = prizes(c.state);
        JSONObject prize = prizes.get(ThreadLocalRandom.current().nextInt(prizes.size()));
        c.user.coin -= price;
        WalletArea.record(c.user, "spend", 1, "开启宝箱", "-", price);
        c.user.backpack.merge(prize.getString("giftid"), 1, Integer::sum);
        JSONObject log = new JSONObject();
        log.put("msg", "开启宝箱获得" + prize.getString("giftname"));
        log.put("nums", "1");
        log.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        log.put("gifticon", prize.getString("gifticon"));
        c.user.luckyLog.add(0, log);
        JSONObject o = new JSONObject();
        o.put("luck_gift", List.of(prize));
        o.put("lucky_nums", String.valueOf(c.user.coin / price));
        o.put("gifttoken", State.hex(8));
        return Reply.ok(o);
    }

    /** uid, token, p, nums (page size): info [{msg, nums, addtime, gifticon}], newest first. */
    public Reply Lucky_log(Call c) {
        int size = c.integer("nums", 20);
        int from = (c.integer("p", 1) - 1) * size;
        List<JSONObject> log = c.user.luckyLog;
        return Reply.list(new ArrayList<>(log.subList(Math.min(from, log.size()), Math.min(from + size, log.size()))));
    }

    private static int price(State s) {
        return s.config().getJSONObject("gift_box").getIntValue("price");
    }

    private static List<JSONObject> prizes(State s) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : s.config().getJSONObject("gift_box").getJSONArray("prizes")) {
            list.add(gift(s, (String) id));
        }
        return list;
    }

    /** The config's gift with this id: {giftid, giftname, gifticon, needcoin}; null if none. */
    static JSONObject gift(State s, String id) {
        JSONArray gifts = s.config().getJSONArray("gifts");
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            if (gifts.getJSONObject(i).getString("giftid").equals(id)) {
                return gifts.getJSONObject(i);
            }
        }
        return null;
    }
}
