// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The wallet's records and cash-outs (the balances are ChargeArea's). */
@Api.Area("Wallet")
public class WalletArea {

    /** Adds a record, newest first, to u's wallet; every area that moves coins or profit writes one. */
    static void record(State.User u, String kind, int coinType, String action, String symbol, int money) {
        JSONObject r = new JSONObject(true);
        r.put("kind", kind);
        r.put("coin_type", coinType);
        r.put("actionname", action);
        r.put("symbol", symbol);
        r.put("money", String.valueOf(money));
        r.put("addtime", System.currentTimeMillis());
        u.walletRecords.add(0, r);
    }

    /** uid, token, coin_type: info [{status}], true while a cash-out is under review. */
    public Reply getCashOutStatus(Call c) {
        JSONObject o = new JSONObject();
        o.put("status", c.user.cashing.containsKey(c.integer("coin_type", 1)));
        return Reply.ok(o);
    }

    /** uid, token, coin_type: moves the whole profit of that type into a cash-out under review. */
    public Reply cashOut(Call c) {
        int type = c.integer("coin_type", 1);
        int profit = type == 1 ? c.user.votesOther : c.user.votesGift;
        if (c.user.cashing.containsKey(type)) {
            return Reply.of(1001, "提现审核中");
        }
        if (profit <= 0) {
            return Reply.of(1001, "没有可提现的收益");
        }
        if (type == 1) {
            c.user.votesOther = 0;
        } else {
            c.user.votesGift = 0;
        }
        c.user.cashing.put(type, profit);
        record(c.user, "cash", type, "提现", "-", profit);
        return Reply.okMsg("提现申请已提交");
    }

    /** uid, token, p, coin_type, month (yyyy-MM), type 2 all, 1 recharges, 0 spending. */
    public Reply getRecord(Call c) {
        int type = c.integer("type", 2);
        return page(c, type == 2 ? Arrays.asList("charge", "spend") : List.of(type == 1 ? "charge" : "spend"), "charge", "spend");
    }

    /** Income and cash-outs, as getRecord. */
    public Reply getProfitList(Call c) {
        return page(c, Arrays.asList("income", "cash"), "income", "cash");
    }

    public Reply getIncomeList(Call c) {
        return page(c, List.of("income"), "income", "cash");
    }

    public Reply getCashList(Call c) {
        return page(c, List.of("cash"), "income", "cash");
    }

    /** info [{all: {profit: sum of plusKind, cash: sum of minusKind}, list}] of the month; one page. */
    private static Reply page(Call c, List<String> kinds, String plusKind, String minusKind) {
        int type = c.integer("coin_type", 1);
        String month = c.str("month");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        List<JSONObject> list = new ArrayList<>();
        int plus = 0;
        int minus = 0;
        for (JSONObject r : c.user.walletRecords) {
            if (r.getIntValue("coin_type") != type || !f.format(new Date(r.getLongValue("addtime"))).equals(month)) {
                continue;
            }
            plus += plusKind.equals(r.getString("kind")) ? r.getIntValue("money") : 0;
            minus += minusKind.equals(r.getString("kind")) ? r.getIntValue("money") : 0;
            if (kinds.contains(r.getString("kind"))) {
                list.add(r);
            }
        }
        JSONObject all = new JSONObject();
        all.put("profit", String.valueOf(plus));
        all.put("cash", String.valueOf(minus));
        JSONObject o = new JSONObject();
        o.put("all", all);
        o.put("list", c.integer("p", 1) > 1 ? new ArrayList<>() : list);
        return Reply.ok(o);
    }

    /** uid, token: the ways to pay; only the bank card needs no app on the device. */
    public Reply getPayList(Call c) {
        JSONObject bank = new JSONObject(true);
        bank.put("id", "4");
        bank.put("name", "银行卡");
        bank.put("thumb", "");
        return Reply.list(List.of(bank));
    }
}
