// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Live-room services of the rooms themselves: the hall list, opening and editing a room, gifts. */
@Api.Area("Live")
public class LiveRoomArea {

    /** uid, token, p, type: the open rooms (one page holds them all). */
    public Reply getLiveList(Call c) {
        List<JSONObject> list = new ArrayList<>();
        if (c.integer("p", 1) <= 1) {
            for (JSONObject room : c.state.rooms()) {
                if (room.getIntValue("is_hide") != 1) {
                    list.add(room);
                }
            }
        }
        return Reply.list(list);
    }

    /**
     * uid, token: the settings of uid's room (none yet: uid's avatar as the cover) with the
     * backgrounds and types to pick.
     */
    public Reply getLiveSet(Call c) {
        JSONObject room = c.state.room(c.user.id);
        JSONObject o = room == null ? new JSONObject(true) : new JSONObject(room);
        if (room == null) {
            o.put("thumb", c.user.avatar);
        }
        o.put("bglist", c.state.config().getJSONArray("live_bgs"));
        o.put("typelist", c.state.config().getJSONArray("live_types"));
        return Reply.ok(o);
    }

    /** uid, token, title, des, thumb, bgid, bg, mikeform, is_hide, type: opens uid's room. */
    public Reply createLive(Call c) {
        if (c.state.room(c.user.id) != null) {
            return Reply.of(1001, "您已有开启的聊天室");
        }
        int type = c.integer("type", 0);
        if (type < 1 || type > 4) {
            return Reply.of(1002, "请设置聊天室类型");
        }
        JSONObject room = new JSONObject(true);
        room.put("uid", c.user.id);
        room.put("hostuid", c.user.id);
        room.put("stream", c.user.id + "_" + System.currentTimeMillis());
        room.put("type", type);
        room.put("typeName", c.state.config().getJSONArray("live_types").getJSONObject(type - 1).getString("name"));
        room.put("user_nicename", c.user.nicename);
        room.put("avatar", c.user.avatar);
        room.put("avatar_thumb", c.user.avatar);
        room.put("nums", 0);
        room.put("votestotal", "0");
        room.put("chatserver", c.state.config().getString("chatserver"));
        applySettings(c, room);
        c.state.putRoom(room);
        return Reply.ok(room);
    }

    /** uid, token, title, des, thumb, bgid, bg, mikeform, is_hide: changes uid's room. */
    public Reply updateLive(Call c) {
        JSONObject room = c.state.room(c.user.id);
        if (room == null) {
            return Reply.of(1001, "聊天室不存在");
        }
        applySettings(c, room);
        return Reply.ok();
    }

    private static void applySettings(Call c, JSONObject room) {
        for (String key : new String[]{"title", "des", "thumb", "bgid", "bg"}) {
            room.put(key, c.str(key));
        }
        room.put("mikeform", c.integer("mikeform", 0));
        room.put("is_hide", c.integer("is_hide", 0));
    }

    /** uid, token: uid's host qualification (status) with the tips shown for it. */
    public Reply getApplyInfo(Call c) {
        JSONObject o = new JSONObject(true);
        o.put("status", c.user.hostApply);
        o.put("tips", c.user.hostApply == 0 ? "您的申请正在审核中" : "请录制一段20～60秒的语音介绍");
        return Reply.ok(o);
    }

    /** uid, token, length, voice: applies for host qualification with a voice clip. */
    public Reply applyHost(Call c) {
        if (c.user.hostApply != 3) {
            return Reply.of(1001, "请勿重复申请");
        }
        if (c.str("voice").isEmpty() || c.integer("length", 0) <= 0) {
            return Reply.of(1002, "请录制语音介绍");
        }
        c.user.hostApply = 0;
        c.user.hostApplication = new JSONObject(true);
        c.user.hostApplication.put("voice", c.str("voice"));
        c.user.hostApplication.put("length", c.integer("length", 0));
        return Reply.ok();
    }

    /** uid, token, liveuid, p: who gave the most coins in liveuid's room ("contribution": uid -> coins). */
    public Reply getContributionList(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        List<JSONObject> list = new ArrayList<>();
        JSONObject given = room == null ? null : room.getJSONObject("contribution");
        if (given != null && c.integer("p", 1) <= 1) {
            for (String uid : given.keySet()) {
                State.User u = c.state.user(uid);
                if (u != null) {
                    JSONObject o = new JSONObject(true);
                    o.put("uid", u.id);
                    o.put("user_nicename", u.nicename);
                    o.put("avatar_thumb", u.avatar);
                    o.put("sex", u.sex);
                    o.put("totalcoin", given.getLongValue(uid));
                    list.add(o);
                }
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("totalcoin"), a.getLongValue("totalcoin")));
        }
        return Reply.list(list);
    }

    /** uid, token, liveuid: the room as it is now (its notice "des"). */
    public Reply getLiveDetail(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        return room == null ? Reply.of(1001, "聊天室不存在") : Reply.ok(room);
    }

    /** uid, token, liveuid, des: the owner or host changes the room's notice. */
    public Reply updateDescription(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        if (room == null) {
            return Reply.of(1001, "聊天室不存在");
        }
        if (!runs(c, room)) {
            return Reply.of(1002, "没有权限");
        }
        room.put("des", c.str("des"));
        return Reply.ok();
    }

    /** uid, token, liveuid, touid, action (1 bans, any other lifts the ban): the owner or host bans touid from the chat. */
    public Reply setUserBan(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        if (room == null) {
            return Reply.of(1001, "聊天室不存在");
        }
        if (!runs(c, room)) {
            return Reply.of(1002, "没有权限");
        }
        List<String> banned = c.state.liveSeats.room(room.getString("uid")).banned;
        banned.remove(c.str("touid"));
        if (c.integer("action", 0) != 1) {
            return Reply.okMsg("已解除禁言");
        }
        banned.add(c.str("touid"));
        return Reply.okMsg("禁言成功");
    }

    /** Whether the caller owns the room or holds its host seat. */
    private static boolean runs(Call c, JSONObject room) {
        return c.user.id.equals(room.getString("uid")) || c.user.id.equals(room.getString("hostuid"));
    }

    /**
     * uid, token, liveuid, touid, stream: touid's card; the room's owner also gets the moderation buttons ("message"
     * 1 while touid is banned from the chat).
     */
    public Reply getPopInfo(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        State.User u = c.state.user(c.str("touid"));
        if (room == null || u == null) {
            return Reply.of(1001, "用户不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("isattent", c.user.follows.contains(u.id) ? 1 : 0);
        o.put("fans", 0);
        o.put("signature", u.signature);
        o.put("user_number", u.id);
        o.put("sex", String.valueOf(u.sex));
        o.put("age", "");
        List<JSONObject> buttons = new ArrayList<>();
        if (c.user.id.equals(room.getString("uid"))) {
            String[] names = {"message", "becomeHost", "outRoom"};
            for (int i = 0; i < names.length; i++) {
                JSONObject b = new JSONObject(true);
                b.put("id", i + 1);
                b.put("name", names[i]);
                b.put("value", i == 0 && c.state.liveSeats.room(room.getString("uid")).banned.contains(u.id) ? 1 : 0);
                buttons.add(b);
            }
        }
        o.put("list", buttons);
        return Reply.ok(o);
    }

    /** uid, token, liveuid, stream: how the room's session went (title, length "mm:ss" since it opened, visitors). */
    public Reply getLiveEndResult(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        if (room == null) {
            return Reply.of(1001, "聊天室不存在");
        }
        long seconds = room.containsKey("starttime") ? (System.currentTimeMillis() - room.getLongValue("starttime")) / 1000 : 0;
        JSONObject o = new JSONObject(true);
        o.put("title", room.getString("title"));
        o.put("length", String.format("%02d:%02d", seconds / 60, seconds % 60));
        o.put("nums", String.valueOf(room.getIntValue("nums")));
        return Reply.ok(o);
    }

    /** uid, token, liveuid, stream, p: who is in the room now (by the relay's enter and leave notices), status 2 the host seat, 1 a seat. */
    public Reply getOnlineUsers(Call c) {
        JSONObject room = c.state.room(c.str("liveuid"));
        List<JSONObject> list = new ArrayList<>();
        if (room == null || c.state.relay == null || c.integer("p", 1) > 1) {
            return Reply.list(list);
        }
        List<String> online = new ArrayList<>();
        for (String frame : c.state.relay.history(room.getString("stream"))) {
            JSONObject msg = JSON.parseObject(frame).getJSONArray("msg").getJSONObject(0);
            if ("enter".equals(msg.getString("_method_"))) {
                online.add(msg.getString("uid"));
            } else if ("leave".equals(msg.getString("_method_"))) {
                online.remove(msg.getString("uid"));
            }
        }
        LiveSeatArea.Room seats = c.state.liveSeats.room(room.getString("uid"));
        for (String uid : new java.util.LinkedHashSet<>(online)) {
            State.User u = c.state.user(uid);
            if (u != null) {
                JSONObject o = u.toJson();
                o.put("status", uid.equals(room.getString("hostuid")) ? 2 : seats.seatOf(uid) > 0 ? 1 : 0);
                list.add(o);
            }
        }
        return Reply.list(list);
    }
}
