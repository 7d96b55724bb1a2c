// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/** Skill orders: the serving side's answer to a new order. */
@Api.Area("Order")
public class OrderArea {

    /** uid, token, orderid: the server takes the order (status 1 -> 2). */
    public Reply PickUp(Call c) {
        return answer(c, 2);
    }

    /** uid, token, orderid: the server turns the order down (status 1 -> -3). */
    public Reply RefuseOrder(Call c) {
        return answer(c, -3);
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
