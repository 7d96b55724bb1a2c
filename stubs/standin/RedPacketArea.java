// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;

/** Red packets in private chat: the coins go from the sender's balance to the receiver's. */
@Api.Area("Red")
public class RedPacketArea {

    /** uid, token, touid, total, des: too little balance 1008; a total below 1: 1001. */
    public Reply sendRed(Call c) {
        State.User to = c.state.user(c.str("touid"));
        int total = c.integer("total", 0);
        if (to == null || total < 1) {
            return Reply.of(1001, "红包信息有误");
        }
        if (c.user.coin < total) {
            return Reply.of(1008, "余额不足");
        }
        c.user.coin -= total;
        to.coin += total;
        WalletArea.record(c.user, "spend", 1, "发红包", "-", total);
        WalletArea.record(to, "charge", 1, "收红包", "+", total);
        JSONObject o = new JSONObject();
        o.put("coin", c.user.coin);
        return Reply.okMsg("发送成功", o);
    }
}
