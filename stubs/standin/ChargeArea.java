// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Balances and the billing stand-in that answers for WeChat Pay, Alipay and the bank: every payment
 * is unpaid unless a test has set {@link #paid}.
 */
@Api.Area("Charge")
public class ChargeArea {
    /**
     * Test-only switch: while true, payments are paid. Only a test sets it; no app code, start
     * command or seed setting can.
     */
    public static volatile boolean paid;

    /** uid, token, type (2 = diamonds, else coin): info [{coin}]. */
    public Reply getCoin(Call c) {
        JSONObject o = new JSONObject();
        o.put("coin", c.integer("type", 1) == 2 ? c.user.masonry : c.user.coin);
        return Reply.ok(o);
    }

    /** uid, token, coin (bought, may be absent), order details: credits the coin when paid; info [{coin}]. */
    public Reply pay(Call c) {
        if (!paid) {
            return Reply.of(1001, "支付未完成");
        }
        c.user.coin += Math.max(0, c.integer("coin", 0));
        WalletArea.record(c.user, "charge", 1, "充值", "+", Math.max(0, c.integer("coin", 0)));
        JSONObject o = new JSONObject();
        o.put("coin", c.user.coin);
        return Reply.okMsg("支付成功", o);
    }
}
