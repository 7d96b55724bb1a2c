// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Mask party: users waiting with the same style type are matched two at a time into a party of
 * masked roles (config "mask_roles", one per seat). Each is told on its IM session (relay room
 * im_&lt;uid&gt;): {"_method_":"MaskMatching","data":the room as that user sees it}, or, alone,
 * {"_method_":"MaskMatchingWait","data":{type 1, countdown}} (try again then). The party's socket room
 * is "mask_&lt;mpid&gt;" on the relay; members send to "mask_&lt;mpid&gt;_server", where the stand-in
 * listens as uid 0 and answers into the room with the notices the server sends ("MaskSystemNot",
 * "SendGift").
 */
@Api.Area("AppV2.MaskParty")
public class MaskPartyArea {
    /** Seconds between a match and entering the room. */
    static final int JOIN_COUNTDOWN = 3;
    /** Seconds a lone user waits before matching again. */
    static final int WAIT_COUNTDOWN = 10;
    /** Dislikes that put a role out of the party. */
    static final int DISLIKES_OUT = 3;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** uid, token, type (1 school, 2 japanese): joins the wait; see the class comment. */
    public Reply Matching(Call c) {
        int type = c.integer("type", 1);
        if (partyOf(c.state, c.user.id) != null) {
            return Reply.of(1001, "您已在派对中");
        }
        List<String> waiting = c.state.maskWaiting.computeIfAbsent(type, t -> new ArrayList<>());
        if (!waiting.contains(c.user.id)) {
            waiting.add(c.user.id);
        }
        if (waiting.size() < 2) {
            JSONObject wait = new JSONObject(true);
            wait.put("type", 1);
            wait.put("countdown", WAIT_COUNTDOWN);
            push(c.state, c.user.id, "MaskMatchingWait", wait);
            return Reply.ok();
        }
        JSONObject party = new JSONObject(true);
        int mpid = 1 + c.state.maskParties.size();
        party.put("mpid", mpid);
        party.put("type", type);
        JSONArray users = new JSONArray();
        JSONArray roles = c.state.config().getJSONArray("mask_roles");
        for (int i = 0; i < 2; i++) {
            JSONObject role = new JSONObject(roles.getJSONObject(i));
            role.put("location", i + 1);
            role.put("uid", waiting.get(i));
            role.put("dLike", 0);
            role.put("dLike_user", new JSONArray());
            users.add(role);
        }
        party.put("users", users);
        waiting.subList(0, 2).clear();
        c.state.maskParties.put(mpid, party);
        WebSocket bot = CLIENT.newWebSocket(new Request.Builder()
                .url(chatserver(c.state) + "?room=mask_" + mpid + "_server&uid=0").build(), new Bot(c.state, mpid));
        for (int i = 0; i < users.size(); i++) {
            JSONObject frame = imFrame(users.getJSONObject(i).getString("uid"), "MaskMatching", room(c.state, party, i));
            bot.send(text(frame));
        }
        return Reply.ok();
    }

    /** Matching and leaving: services of the module "MaskParty". */
    @Api.Area("MaskParty")
    public static class Out {
        /** uid, token: leaves the wait. */
        public Reply matching_out(Call c) {
            for (List<String> waiting : c.state.maskWaiting.values()) {
                waiting.remove(c.user.id);
            }
            return Reply.ok();
        }

        /** uid, token: leaves the party (the room hears it from the "leave" message): info [{nums: 0}]. */
        public Reply party_out(Call c) {
            JSONObject party = partyOf(c.state, c.user.id);
            if (party != null) {
                party.getJSONArray("users").remove(seat(party, c.user.id));
            }
            JSONObject o = new JSONObject();
            o.put("nums", 0);
            return Reply.ok(o);
        }
    }

    /** Gifts in a party: paid like a chat gift, announced by the sender with the token. */
    @Api.Area("AppV2.Gift")
    public static class Gifts {
        /** uid, token, touid, giftid, nums: too little balance 1008; info [{coin, gifttoken}]. */
        public Reply partysendGift(Call c) {
            Reply paid = new GiftArea().chatSendGift(c);
            if (paid.code != 0) {
                return paid;
            }
            JSONArray gifts = c.state.config().getJSONArray("gifts");
            for (int i = 0; i < gifts.size(); i++) {
                JSONObject g = gifts.getJSONObject(i);
                if (g.getString("giftid").equals(c.str("giftid"))) {
                    JSONObject sent = new JSONObject(true);
                    sent.put("uid", c.user.id);
                    sent.put("touid", c.str("touid"));
                    sent.put("giftname", g.getString("giftname"));
                    sent.put("gifticon", g.getString("gifticon"));
                    sent.put("nums", c.integer("nums", 1));
                    sent.put("total", g.getIntValue("needcoin") * c.integer("nums", 1));
                    String token = "gift" + (c.state.maskGifts.size() + 1) + "_" + System.nanoTime();
                    c.state.maskGifts.put(token, sent);
                    paid.info.get(0).put("gifttoken", token);
                }
            }
            return paid;
        }
    }

    private static JSONObject partyOf(State state, String uid) {
        for (JSONObject party : state.maskParties.values()) {
            if (seat(party, uid) != null) {
                return party;
            }
        }
        return null;
    }

    private static JSONObject seat(JSONObject party, String uid) {
        JSONArray users = party.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("uid").equals(uid)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The party as its member number i sees it on entering (a MaskPartyRoom). */
    private static JSONObject room(State state, JSONObject party, int i) {
        JSONArray users = party.getJSONArray("users");
        int girls = 0;
        for (int k = 0; k < users.size(); k++) {
            girls += users.getJSONObject(k).getIntValue("sex") == 2 ? 1 : 0;
        }
        JSONObject list = new JSONObject(true);
        list.put("girl_nums", girls);
        list.put("mpid", party.getString("mpid"));
        list.put("nums", users.size());
        list.put("users", users);
        JSONObject room = new JSONObject(true);
        room.put("is_create", i == 0);
        room.put("join_at", System.currentTimeMillis() / 1000);
        room.put("join_countdown", JOIN_COUNTDOWN);
        room.put("method", "matching");
        room.put("mpid", party.getIntValue("mpid"));
        room.put("role", users.getJSONObject(i));
        room.put("role_list", list);
        room.put("bg_url", state.config().getString("mask_bg"));
        room.put("stream", "mask_" + party.getIntValue("mpid"));
        return room;
    }

    private static String chatserver(State state) {
        return state.config().getString("chatserver");
    }

    /** A frame's text, each object written out in full (a role sits in the room twice). */
    private static String text(JSONObject frame) {
        return JSON.toJSONString(frame, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static JSONObject imFrame(String uid, String method, JSONObject data) {
        JSONObject frame = new JSONObject(true);
        frame.put("to", "im_" + uid);
        frame.put("_method_", method);
        frame.put("data", data);
        return frame;
    }

    private static void push(State state, String uid, String method, JSONObject data) {
        WebSocket ws = CLIENT.newWebSocket(new Request.Builder().url(chatserver(state) + "?room=mask_server&uid=0").build(),
                new WebSocketListener() {});
        ws.send(text(imFrame(uid, method, data)));
        ws.close(1000, null);
    }

    /** The stand-in's place in a party's socket room: answers the members' messages. */
    private static final class Bot extends WebSocketListener {
        private final State state;
        private final int mpid;

        Bot(State state, int mpid) {
            this.state = state;
            this.mpid = mpid;
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            JSONArray msgs = JSON.parseObject(text).getJSONArray("msg");
            for (int i = 0; msgs != null && i < msgs.size(); i++) {
                JSONObject m = msgs.getJSONObject(i);
                JSONObject notice;
                synchronized (state) {
                    notice = answer(m);
                }
                if (notice != null) {
                    JSONObject frame = new JSONObject(true);
                    frame.put("to", "mask_" + mpid);
                    frame.put("retcode", "000000");
                    frame.put("retmsg", "ok");
                    frame.put("msg", new JSONArray(List.of(notice)));
                    ws.send(text(frame));
                }
            }
        }

        private JSONObject answer(JSONObject m) {
            JSONObject party = state.maskParties.get(mpid);
            String method = m.getString("_method_");
            if (party == null || method == null) {
                return null;
            }
            JSONObject role = m.containsKey("roles") ? JSON.parseObject(m.getString("roles")) : null;
            JSONObject toRole = m.containsKey("toRoles") ? JSON.parseObject(m.getString("toRoles")) : null;
            switch (method) {
                case "sendnew": {
                    JSONObject line = new JSONObject(true);
                    line.put("uid", m.getString("uid"));
                    line.put("role_name", m.getString("role_name"));
                    line.put("avatar", m.getString("avatar"));
                    line.put("barrage", m.getString("barrage"));
                    JSONObject info = new JSONObject(true);
                    info.put("msg", new JSONArray(List.of(line)));
                    return notice(3, info, "");
                }
                case "HandInHand":
                    return notice(6, pair(role, toRole), role.getString("role_name") + "想和" + toRole.getString("role_name") + "牵手");
                case "AuditHandInHand":
                    if (m.getIntValue("type") == 0) {
                        return notice(9, pair(toRole, role), toRole.getString("role_name") + "和" + role.getString("role_name") + "牵手成功");
                    }
                    JSONObject refused = new JSONObject();
                    refused.put("msg", role.getString("role_name") + "拒绝了" + toRole.getString("role_name") + "的牵手");
                    return notice(8, new JSONArray(List.of(refused)), "");
                case "dlike": {
                    JSONObject target = role == null ? null : seat(party, role.getString("uid"));
                    if (target == null || target.getJSONArray("dLike_user").contains(m.getString("uid"))) {
                        return null;
                    }
                    target.getJSONArray("dLike_user").add(m.getString("uid"));
                    target.put("dLike", target.getIntValue("dLike") + 1);
                    boolean out = target.getIntValue("dLike") >= DISLIKES_OUT;
                    return notice(out ? 10 : 1, target, target.getString("role_name") + (out ? "被踩出了派对" : "被踩了一下"));
                }
                case "SendGift": {
                    JSONObject sent = state.maskGifts.remove(m.getString("ct"));
                    JSONObject from = sent == null ? null : seat(party, sent.getString("uid"));
                    JSONObject to = sent == null ? null : seat(party, sent.getString("touid"));
                    if (from == null || to == null) {
                        return null;
                    }
                    sent.put("toname", to.getString("role_name"));
                    JSONObject n = new JSONObject(true);
                    n.put("_method_", "SendGift");
                    n.put("action", 0);
                    n.put("uid", from.getString("uid"));
                    n.put("uname", from.getString("role_name"));
                    n.put("avatar", from.getString("role_avatar"));
                    n.put("ct", sent);
                    return n;
                }
                case "leave": {
                    if (role == null) {
                        return null;
                    }
                    JSONObject seated = seat(party, role.getString("uid"));
                    if (seated != null) {
                        party.getJSONArray("users").remove(seated);
                    }
                    role.put("uid", "");
                    return notice(4, role, role.getString("role_name") + "离开了派对");
                }
                default:
                    return null;
            }
        }

        private static JSONObject pair(JSONObject role, JSONObject toRole) {
            JSONObject info = new JSONObject(true);
            info.put("role", role);
            info.put("toRole", toRole);
            return info;
        }

        private static JSONObject notice(int action, Object info, String ct) {
            JSONObject n = new JSONObject(true);
            n.put("_method_", "MaskSystemNot");
            n.put("action", action);
            n.put("ct", ct);
            n.put("info", info);
            return n;
        }
    }
}
