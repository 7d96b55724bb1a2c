// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Skill orders: the serving side's answer to a new order. */
@Api.Area("Order")
public class OrderArea {

    /** uid, token, orderid: the server takes the order (status 1 -> 2). */
    public Reply PickUp(Call c) {
        return answer(c, 2);
    }

    /** uid, token, orderid: the server turns the order down (status 1 -> -3); the buyer's coins go back. */
    public Reply RefuseOrder(Call c) {
        Reply r = answer(c, -3);
        if (r.code == 0) {
            JSONObject order = c.state.order(c.str("orderid"));
            State.User buyer = c.state.user(order.getString("uid"));
            buyer.coin += order.getIntValue("total");
            WalletArea.record(buyer, "charge", 1, "订单退款", "+", order.getIntValue("total"));
        }
        return r;
    }

    /**
     * uid, token, p, type: the orders uid placed or serves (one page holds them all), type 1 all,
     * another type only those in that status; each with the buyer's id (userid) and the other side's
     * name and avatar.
     */
    public Reply getOrderList(Call c) {
        int type = c.integer("type", 1);
        List<JSONObject> list = new ArrayList<>();
        if (c.integer("p", 1) > 1) {
            return Reply.list(list);
        }
        for (JSONObject order : c.state.orders()) {
            boolean buyer = c.user.id.equals(order.getString("uid"));
            if ((!buyer && !c.user.id.equals(order.getString("liveuid")))
                    || (type != 1 && order.getIntValue("status") != type)) {
                continue;
            }
            State.User other = c.state.user(order.getString(buyer ? "liveuid" : "uid"));
            JSONObject item = new JSONObject(true);
            item.put("order_id", order.getString("id"));
            item.put("status", order.getIntValue("status"));
            item.put("skill_name", order.getString("skill_name"));
            item.put("svctm", order.getString("svctm"));
            item.put("userid", order.getString("uid"));
            item.put("user_nickname", other.nicename);
            item.put("user_avatar", other.avatar);
            list.add(item);
        }
        return Reply.list(list);
    }

    private static Reply answer(Call c, int status) {
        JSONObject order = c.state.order(c.str("orderid"));
        if (order == null || !c.user.id.equals(order.getString("liveuid"))) {
            return Reply.of(1001, "订单不存在");
        }
        if (order.getIntValue("status") != 1) {
            return Reply.of(1002, "订单已处理，不能重复操作");
        }
        order.put("status", status);
        return Reply.okMsg("操作成功");
    }
}
