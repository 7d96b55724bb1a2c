// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Skill orders: placing one for a flash order, details, service, completion, comments, cancel,
 * refund and appeal. Each service moves an order only from the states its rule allows (status: 0
 * placed but unpaid, 1 paid and waiting, 2 accepted, 3 start of service asked, 4 in service, -2
 * done, -1 cancelled, -3 refused, 5 refund asked, 6 refunded, 7 refund refused, 8 appealed) and
 * refuses otherwise with a message.
 * Money: the buyer paid the total when placing; a cancel, a refusal or an agreed refund gives it
 * back, completion pays the provider the total less a tenth.
 */
@Api.Area("Order")
public class OrderFlowArea {

    private static final List<String> REFUND_REASONS = Arrays.asList("大神未按约定服务", "不想玩了", "其他原因");
    private static final List<String> APPEAL_REASONS = Arrays.asList("大神拒绝退款不合理", "服务质量差", "其他原因");

    /** The ways to pay an order (0 the coin balance) and the caller's coins. */
    public Reply getPayList(Call c) {
        JSONArray ways = new JSONArray();
        String[][] all = {{"0", "余额支付"}, {"1", "支付宝"}, {"2", "微信支付"}};
        for (String[] w : all) {
            JSONObject way = new JSONObject(true);
            way.put("id", w[0]);
            way.put("name", w[1]);
            way.put("thumb", "");
            ways.add(way);
        }
        JSONObject info = new JSONObject(true);
        info.put("paylist", ways);
        info.put("coin", c.user.coin);
        return Reply.ok(info);
    }

    /**
     * dripid, liveuid, payid: the buyer gives their open flash order to a provider of its skill:
     * one who grabbed it, or the one whose skill page it was placed from. With the coin balance (payid 0) the order is paid at once (status 1) and the flash
     * order closes; too few coins refuse it. Other ways leave the order placed and unpaid (status 0)
     * until the payment service confirms it, which the billing stand-in never does.
     */
    public Reply createOrder(Call c) {
        JSONObject drip = DripArea.own(c);
        if (drip == null || drip.getIntValue("status") != 0) {
            return Reply.of(1001, "订单已结束");
        }
        String liveUid = c.str("liveuid");
        State.User live = c.state.user(liveUid);
        State.UserSkill skill = live == null || live == c.user ? null : DripArea.skill(live, drip.getString("skill_id"));
        if (skill == null) {
            return Reply.of(1002, "该大神不接这个技能的订单");
        }
        int total = skill.price * drip.getIntValue("nums");
        boolean coins = "0".equals(c.str("payid"));
        if (coins && c.user.coin < total) {
            return Reply.of(1005, "余额不足");
        }
        JSONObject order = new JSONObject(true);
        order.put("id", String.valueOf(5001 + c.state.orders().size()));
        order.put("uid", c.user.id);
        order.put("liveuid", liveUid);
        order.put("dripid", drip.getString("id"));
        order.put("status", coins ? 1 : 0);
        order.put("skill_id", skill.classId);
        order.put("skill_name", c.state.skillClass(skill.classId).name);
        order.put("svctm", drip.getString("svctm"));
        order.put("price", String.valueOf(skill.price));
        order.put("nums", drip.getString("nums"));
        order.put("method", skill.unit);
        order.put("total", total);
        order.put("paytime", now());
        c.state.addOrder(order);
        if (coins) {
            c.user.coin -= total;
            WalletArea.record(c.user, "spend", 1, "订单支付", "-", total);
            drip.put("status", 1);
        }
        JSONObject info = new JSONObject(true);
        info.put("orderno", order.getString("id"));
        info.put("total", String.valueOf(total));
        return Reply.ok(info);
    }

    /** uid, token, orderid: an order uid placed, the provider as its user (or one uid serves, the buyer as its user). */
    public Reply getOrderDetail(Call c) {
        JSONObject order = mine(c, true);
        if (order == null && mine(c, false) != null) {
            return getReceivedOrderDetail(c);
        }
        return order == null ? missing() : Reply.ok(detail(c, order, true));
    }

    /** uid, token, orderid: an order uid serves, the buyer as its user. */
    public Reply getReceivedOrderDetail(Call c) {
        JSONObject order = mine(c, false);
        return order == null ? missing() : Reply.ok(detail(c, order, false));
    }

    /** The provider asks to start the service of an accepted order. */
    public Reply ApplyTimer(Call c) {
        return move(c, false, 3, 2);
    }

    /** The buyer agrees to start: the service runs. */
    public Reply AgreeTimer(Call c) {
        return move(c, true, 4, 3);
    }

    /** The buyer does not agree to start yet: back to accepted. */
    public Reply RefuseTimer(Call c) {
        return move(c, true, 2, 3);
    }

    /** The buyer confirms the service is done (also after a refused refund); the provider is paid. */
    public Reply CompleteOrder(Call c) {
        Reply r = move(c, true, -2, 4, 7);
        if (r.code == 0) {
            JSONObject order = c.state.order(c.str("orderid"));
            State.User provider = c.state.user(order.getString("liveuid"));
            int profit = order.getIntValue("total") * 9 / 10;
            provider.votesOther += profit;
            WalletArea.record(provider, "income", 1, "订单收益", "+", profit);
        }
        return r;
    }

    /** The buyer cancels an order not yet accepted; the coins go back. */
    public Reply cancelOrder(Call c) {
        return refundingMove(c, true, -1, 1);
    }

    /** The buyer asks for a refund of an accepted order, with a reason and a remark. */
    public Reply applyRefund(Call c) {
        if (c.str("reason").isEmpty()) {
            return Reply.of(1003, "请选择退款原因");
        }
        Reply r = move(c, true, 5, 2, 3, 4);
        if (r.code == 0) {
            JSONObject order = c.state.order(c.str("orderid"));
            order.put("refund_reason", c.str("reason"));
            order.put("refund_remarks", c.str("remarks"));
            order.put("refund_addtime", now());
        }
        return r;
    }

    /** uid, token, orderid: the refund asked for an order uid serves. */
    public Reply getRefundInfo(Call c) {
        JSONObject order = mine(c, false);
        if (order == null) {
            return missing();
        }
        if (order.getIntValue("status") != 5) {
            return Reply.of(1002, "该订单没有待处理的退款");
        }
        JSONObject info = detail(c, order, false);
        info.put("reason", order.getString("refund_reason"));
        info.put("remarks", order.getString("refund_remarks"));
        info.put("refund_addtime", order.getString("refund_addtime"));
        return Reply.ok(info);
    }

    /** The provider agrees to the refund; the coins go back to the buyer. */
    public Reply agreeRefund(Call c) {
        return refundingMove(c, false, 6, 5);
    }

    /** The provider refuses the refund; the buyer may appeal or confirm the order done. */
    public Reply refuseRefund(Call c) {
        return move(c, false, 7, 5);
    }

    /** The reasons for a refund: {id, name}. */
    public Reply getRefundReasons(Call c) {
        return reasons(REFUND_REASONS);
    }

    /** The reasons for an appeal. */
    public Reply getAppealReasons(Call c) {
        return reasons(APPEAL_REASONS);
    }

    /** The buyer appeals a refused refund with a reason, a remark and a proof image. */
    public Reply appeal(Call c) {
        if (c.str("reason").isEmpty() || c.str("thumb").isEmpty()) {
            return Reply.of(1003, "请填写申诉原因并上传凭证");
        }
        return move(c, true, 8, 7);
    }

    /** The buyer rates a done order once: star 1..5 and labels "a,b,". */
    public Reply evaluateOrder(Call c) {
        JSONObject order = mine(c, true);
        if (order == null) {
            return missing();
        }
        int star = c.integer("star", 0);
        if (order.getIntValue("status") != -2 || order.getIntValue("iscommnet") == 1 || star < 1 || star > 5) {
            return Reply.of(1002, "订单已评价或未完成");
        }
        order.put("iscommnet", 1);
        order.put("star", star);
        JSONArray labels = new JSONArray();
        for (String label : c.str("label").split(",")) {
            if (!label.isEmpty()) {
                labels.add(label);
            }
        }
        order.put("label", labels);
        return Reply.okMsg("评价成功");
    }

    /** The provider rates the buyer of a done order once. */
    public Reply evaluateUser(Call c) {
        JSONObject order = mine(c, false);
        if (order == null) {
            return missing();
        }
        int star = c.integer("star", 0);
        if (order.getIntValue("status") != -2 || order.containsKey("user_star") || star < 1 || star > 5) {
            return Reply.of(1002, "订单已评价或未完成");
        }
        order.put("user_star", star);
        order.put("user_content", c.str("content"));
        return Reply.okMsg("评价成功");
    }

    /** The order with the param orderid when the caller is its buyer (or provider), else null. */
    private static JSONObject mine(Call c, boolean buyer) {
        JSONObject order = c.state.order(c.str("orderid"));
        if (order == null || !c.user.id.equals(order.getString(buyer ? "uid" : "liveuid"))) {
            return null;
        }
        return order;
    }

    private static Reply missing() {
        return Reply.of(1001, "订单不存在");
    }

    /** Moves the caller's order to status to when it is in one of from. */
    private static Reply move(Call c, boolean buyer, int to, int... from) {
        JSONObject order = mine(c, buyer);
        if (order == null) {
            return missing();
        }
        int status = order.getIntValue("status");
        for (int f : from) {
            if (f == status) {
                order.put("status", to);
                return Reply.okMsg("操作成功");
            }
        }
        return Reply.of(1002, "订单当前状态不能进行此操作");
    }

    /** A move that gives the buyer the total back. */
    private static Reply refundingMove(Call c, boolean buyer, int to, int... from) {
        Reply r = move(c, buyer, to, from);
        if (r.code == 0) {
            JSONObject order = c.state.order(c.str("orderid"));
            State.User payer = c.state.user(order.getString("uid"));
            payer.coin += order.getIntValue("total");
            WalletArea.record(payer, "charge", 1, "订单退款", "+", order.getIntValue("total"));
        }
        return r;
    }

    private static JSONObject detail(Call c, JSONObject order, boolean buyer) {
        State.User other = c.state.user(order.getString(buyer ? "liveuid" : "uid"));
        State.SkillClass skill = c.state.skillClass(order.getString("skill_id"));
        int total = order.getIntValue("total");
        JSONObject d = new JSONObject(true);
        d.put("id", order.getString("id"));
        d.put("status", order.getIntValue("status"));
        d.put("iscommnet", order.getIntValue("iscommnet"));
        d.put("star", order.getIntValue("star"));
        d.put("label", order.getJSONArray("label"));
        d.put("skill_id", order.getString("skill_id"));
        d.put("skill_name", order.getString("skill_name"));
        d.put("skill_thumb", skill == null ? "" : skill.thumb);
        d.put("svctm", order.getString("svctm"));
        d.put("paytime", order.getString("paytime"));
        d.put("price", order.getString("price"));
        d.put("nums", order.getString("nums"));
        d.put("method", order.getString("method"));
        d.put("total", String.valueOf(total));
        d.put("fee", String.valueOf(total / 10));
        d.put("profit", String.valueOf(total - total / 10));
        d.put("user_id", other.id);
        d.put("user_nickname", other.nicename);
        d.put("user_thumb", other.avatar);
        return d;
    }

    private static Reply reasons(List<String> contents) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            JSONObject item = new JSONObject(true);
            item.put("id", i + 1);
            item.put("name", contents.get(i));
            list.add(item);
        }
        return Reply.list(list);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
