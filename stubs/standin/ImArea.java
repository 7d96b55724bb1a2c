// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Private chat: the peers' infos, the pay-to-message check and its payment. A message is free to a
 * user who follows the sender or whose chat the sender unlocked; any other costs the config's
 * chat_coin, paid per message through BuyIm. A dialled call rings the callee (AppV2.Im.sendVideoPush).
 */
@Api.Area("Im")
public class ImArea {

    /** uid, uids ("1,2,3"): info [{id, user_nicename, avatar, sex, age}] of the users found. */
    @Api.Open
    public Reply GetMultiInfo(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : c.str("uids").split(",")) {
            State.User u = c.state.user(id.trim());
            if (u != null) {
                JSONObject o = u.toBrief();
                o.put("age", State.age(u.birthday));
                list.add(o);
            }
        }
        return Reply.list(list);
    }

    /** uid, token, touid: 0 when the message may go; 900 when it must be paid for (BuyIm). */
    public Reply CheckIm(Call c) {
        State.User to = c.state.user(c.str("touid"));
        if (to == null) {
            return Reply.of(1001, "用户不存在");
        }
        if (to.blocked.contains(c.user.id)) {
            return Reply.of(1002, "对方已将你拉黑");
        }
        if (to.follows.contains(c.user.id) || c.user.chatUnlocked.contains(to.id)) {
            return Reply.ok();
        }
        return Reply.of(900, "对方未关注你，发送私信需开通VIP或支付"
                + c.state.config().getIntValue("chat_coin") + c.state.config().getString("name_coin"));
    }

    /** uid, token: pays the config's chat_coin for one message; too little balance: 1008. */
    public Reply BuyIm(Call c) {
        int price = c.state.config().getIntValue("chat_coin");
        if (c.user.coin < price) {
            return Reply.of(1008, "余额不足");
        }
        c.user.coin -= price;
        WalletArea.record(c.user, "spend", 1, "私信", "-", price);
        JSONObject o = new JSONObject();
        o.put("coin", c.user.coin);
        return Reply.ok(o);
    }

    /** uid, token, touid: the new-message push to touid (no push channel here). */
    public Reply sendNews(Call c) {
        return c.state.user(c.str("touid")) == null ? Reply.of(1001, "用户不存在") : Reply.ok();
    }

    /** uid, token, p: the official notices (type 3) as messages {content, addtime}, newest first, 20 a page. */
    public Reply GetSysNotice(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : NoticeArea.notices(c, 3)) {
            JSONObject o = new JSONObject(true);
            o.put("content", n.getString("content"));
            o.put("addtime", n.getString("addtime"));
            list.add(0, o);
        }
        int p = Math.max(1, c.integer("p", 1));
        return Reply.list(list.subList(Math.min(list.size(), (p - 1) * 20), Math.min(list.size(), p * 20)));
    }

    /** The call push of the app's second API. */
    @Api.Area("AppV2.Im")
    public static class Video {
        /**
         * uid, token, touid, video (JSON: type, maskName, maskAvatar): the callee's IM session (relay
         * room im_&lt;touid&gt;) gets {"_method_":"Call","data":a push body whose custom is
         * {location: Call, video: that JSON with the caller's id, user_nickname, avatar and price for
         * the type, which a paying callee is charged}}.
         */
        public Reply sendVideoPush(Call c) {
            State.User to = c.state.user(c.str("touid"));
            JSONObject video = JSON.parseObject(c.str("video"));
            if (to == null || video == null) {
                return Reply.of(1001, "用户不存在");
            }
            video.put("id", c.user.id);
            video.put("user_nickname", c.user.nicename);
            video.put("avatar", c.user.avatar);
            video.put("price", video.getIntValue("type") == 2 ? c.user.audioPrice : c.user.videoPrice);
            JSONObject custom = new JSONObject(true);
            custom.put("location", "Call");
            custom.put("video", video.toJSONString());
            JSONObject body = new JSONObject(true);
            body.put("title", "来电");
            body.put("text", c.user.nicename + "邀请你通话");
            body.put("custom", custom.toJSONString());
            JSONObject push = new JSONObject(true);
            push.put("msg_id", "call_" + c.user.id + "_" + System.currentTimeMillis());
            push.put("display_type", "notification");
            push.put("body", body);
            JSONObject frame = new JSONObject(true);
            frame.put("to", "im_" + to.id);
            frame.put("_method_", "Call");
            frame.put("data", push);
            c.state.relay.send("im_" + to.id, frame.toJSONString());
            return Reply.ok();
        }
    }
}
