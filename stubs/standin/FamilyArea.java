// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Families (guilds): creating one (reviewed by the platform, {@link Store#review}), applying to
 * join or to leave and the owner's answer, members, the owner's awards to members from the
 * owner's coins, the members' daily flow and the owner's share of it, the search history and the
 * recommendation seats families buy. A user is in one family at most; joining takes real-name
 * status (isapply 1).
 */
@Api.Area("Family")
public class FamilyArea {
    private static final int PAGE = 20;

    /** A family; status 0 under review, 1 open, 2 dissolved. */
    public static final class Family {
        public int id;
        public String number = "";
        public String name = "";
        public String summary = "";
        public String avatar = "";
        public String owner = "";
        public int status;
        /** The recommendation seat it holds (1 = first), 0 none. */
        public int site;
        /** The owner's share of the members' flow, in percent. */
        public int rate = 10;
        /** Member ids, the owner first. */
        public final List<String> members = new ArrayList<>();
    }

    /** A request to join (type 1) or leave (type 2) a family, pending until the owner answers. */
    public static final class Apply {
        public int id;
        public int familyId;
        public String uid = "";
        public int type;
    }

    /** The families' data, seeded from seed.json's "families", "family_notices" and "family_seats". */
    public static final class Store {
        public final Map<Integer, Family> families = new LinkedHashMap<>();
        public final List<Apply> applies = new ArrayList<>();
        /** Per user, the families applied to -> agree (0 pending, 1 in, 2 leaving, 3 left, 4 removed, 6 dissolved). */
        public final Map<String, LinkedHashMap<Integer, Integer>> history = new HashMap<>();
        /** Awards given: {family, owner, touid, money, remark, addtime (ms)}. */
        public final List<JSONObject> awards = new ArrayList<>();
        /** A member's flow, the gifts they received in rooms: "uid|yyyy-MM-dd|coin type" -> amount. */
        public final Map<String, Integer> flows = new HashMap<>();
        public final Map<String, List<String>> searches = new HashMap<>();
        /** Seats: {id, price, family (0 = on sale)}; bought ones are logged in seatLogs. */
        public final List<JSONObject> seats = new ArrayList<>();
        public final List<JSONObject> seatLogs = new ArrayList<>();
        public final List<String> notices = new ArrayList<>();
        private int nextId = 1;

        void load(JSONObject seed, State state) {
            JSONArray list = seed.getJSONArray("families");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject o = list.getJSONObject(i);
                Family f = new Family();
                f.id = o.getIntValue("id");
                f.number = o.getString("family_number");
                f.name = o.getString("name");
                f.summary = o.getString("summary");
                f.avatar = o.getString("avatar");
                f.owner = o.getString("user_id");
                f.status = 1;
                f.site = o.getIntValue("site");
                f.members.addAll(o.getJSONArray("members").toJavaList(String.class));
                families.put(f.id, f);
                nextId = Math.max(nextId, f.id + 1);
                for (String m : f.members) {
                    state.user(m).familyStatus = 1;
                }
            }
            if (seed.getJSONArray("family_notices") != null) {
                notices.addAll(seed.getJSONArray("family_notices").toJavaList(String.class));
            }
            JSONArray seatList = seed.getJSONArray("family_seats");
            for (int i = 0; seatList != null && i < seatList.size(); i++) {
                seats.add(seatList.getJSONObject(i));
            }
        }

        /** The platform's review of a new family: passed opens it, else it is dropped. */
        public synchronized void review(State state, int familyId, boolean passed) {
            Family f = families.get(familyId);
            state.user(f.owner).familyStatus = passed ? 1 : 0;
            if (passed) {
                f.status = 1;
            } else {
                families.remove(familyId);
            }
        }

        /** The open family the user is in, or null. */
        Family of(String uid) {
            for (Family f : families.values()) {
                if (f.status == 1 && f.members.contains(uid)) {
                    return f;
                }
            }
            return null;
        }

        /** Adds coins a member received in a room to today's gold-coin flow, if uid is in an open family. */
        void addFlow(String uid, int coins) {
            if (of(uid) != null) {
                flows.merge(uid + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "|1", coins, Integer::sum);
            }
        }

        Family underReview(String uid) {
            for (Family f : families.values()) {
                if (f.status == 0 && f.owner.equals(uid)) {
                    return f;
                }
            }
            return null;
        }

        Apply pending(String uid, int type) {
            for (Apply a : applies) {
                if (a.uid.equals(uid) && a.type == type) {
                    return a;
                }
            }
            return null;
        }

        void setAgree(String uid, int familyId, int agree) {
            history.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(familyId, agree);
        }
    }

    private static Family open(Call c, String param) {
        Family f = c.state.families.families.get(c.integer(param, 0));
        return f == null || f.status != 1 ? null : f;
    }

    /** The open family the caller owns, or null. */
    private static Family owned(Call c) {
        Family f = c.state.families.of(c.user.id);
        return f != null && f.owner.equals(c.user.id) ? f : null;
    }

    private static JSONObject info(Family f) {
        JSONObject o = new JSONObject(true);
        o.put("id", f.id);
        o.put("name", f.name);
        o.put("avatar", f.avatar);
        o.put("summary", f.summary);
        o.put("user_id", Integer.parseInt(f.owner));
        o.put("userCount", f.members.size());
        o.put("maxUserCount", 200);
        o.put("family_number", f.number);
        o.put("status", f.status);
        o.put("site", f.site);
        o.put("rate", f.rate);
        return o;
    }

    private static List<JSONObject> page(List<JSONObject> all, Call c) {
        int size = c.integer("pagesize", PAGE);
        int from = Math.max(0, (c.integer("p", 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** info [{familylist: the open families on recommendation seats, sysnotice}]. */
    public Reply getHome(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (Family f : c.state.families.families.values()) {
            if (f.status == 1 && f.site > 0) {
                list.add(info(f));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("familylist", list);
        o.put("sysnotice", c.state.families.notices);
        return Reply.ok(o);
    }

    /** name, summary, avatar: a new family under review, owned by the caller. */
    public Reply create(Call c) {
        Store s = c.state.families;
        if (c.user.isapply != 1) {
            return Reply.of(1002, "请先完成实名认证");
        }
        if (s.of(c.user.id) != null || s.underReview(c.user.id) != null) {
            return Reply.of(1001, "您已有公会");
        }
        if (c.str("name").isEmpty() || c.str("summary").isEmpty() || c.str("avatar").isEmpty()) {
            return Reply.of(1001, "请填写公会名称、简介和头像");
        }
        for (Family other : s.families.values()) {
            if (other.status != 2 && other.name.equals(c.str("name"))) {
                return Reply.of(1001, "公会名称已存在");
            }
        }
        Family f = new Family();
        f.id = s.nextId++;
        f.number = String.valueOf(8000 + f.id);
        f.name = c.str("name");
        f.summary = c.str("summary");
        f.avatar = c.str("avatar");
        f.owner = c.user.id;
        f.members.add(c.user.id);
        s.families.put(f.id, f);
        c.user.familyStatus = 2;
        return Reply.okMsg("申请已提交，请等待审核");
    }

    /** familyid: asks to join an open family. */
    public Reply apply(Call c) {
        Store s = c.state.families;
        Family f = open(c, "familyid");
        if (c.user.isapply != 1) {
            return Reply.of(1002, "请先完成实名认证");
        }
        if (f == null) {
            return Reply.of(1001, "公会不存在");
        }
        if (s.of(c.user.id) != null || s.underReview(c.user.id) != null) {
            return Reply.of(1001, "您已加入公会");
        }
        if (s.pending(c.user.id, 1) != null) {
            return Reply.of(1001, "已有申请在审核中");
        }
        Apply a = new Apply();
        a.id = s.nextId++;
        a.familyId = f.id;
        a.uid = c.user.id;
        a.type = 1;
        s.applies.add(a);
        s.setAgree(c.user.id, f.id, 0);
        return Reply.okMsg("申请成功，请等待会长审核");
    }

    /** Asks the owner to let the caller leave the family the caller is in (the family id sent is not needed). */
    public Reply quit(Call c) {
        Store s = c.state.families;
        Family f = s.of(c.user.id);
        if (f == null) {
            return Reply.of(1001, "您还没有公会");
        }
        if (f.owner.equals(c.user.id)) {
            return Reply.of(1001, "会长不能退出公会");
        }
        if (s.pending(c.user.id, 2) != null) {
            return Reply.of(1001, "已有申请在审核中");
        }
        Apply a = new Apply();
        a.id = s.nextId++;
        a.familyId = f.id;
        a.uid = c.user.id;
        a.type = 2;
        s.applies.add(a);
        s.setAgree(c.user.id, f.id, 2);
        return Reply.okMsg("申请已提交");
    }

    /** p, pagesize: the open families. */
    public Reply getRecruitList(Call c) {
        List<JSONObject> all = new ArrayList<>();
        for (Family f : c.state.families.families.values()) {
            if (f.status == 1) {
                all.add(info(f));
            }
        }
        return Reply.list(page(all, c));
    }

    /** p, sort1, sort2: the open families, newest first, 20 a page. */
    public Reply getList(Call c) {
        List<JSONObject> all = new ArrayList<>();
        for (Family f : c.state.families.families.values()) {
            if (f.status == 1) {
                all.add(0, info(f));
            }
        }
        return Reply.list(page(all, c));
    }

    /** keyword, p, pagesize: open families whose name holds the keyword or whose number it is. */
    public Reply search(Call c) {
        String keyword = c.str("keyword");
        List<String> history = c.state.families.searches.computeIfAbsent(c.user.id, k -> new ArrayList<>());
        history.remove(keyword);
        history.add(0, keyword);
        List<JSONObject> all = new ArrayList<>();
        for (Family f : c.state.families.families.values()) {
            if (f.status == 1 && (f.name.contains(keyword) || f.number.equals(keyword))) {
                all.add(info(f));
            }
        }
        return Reply.list(page(all, c));
    }

    /** The caller's searches, newest first: {id, userid, history}. */
    public Reply getSearchHistory(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (String keyword : c.state.families.searches.getOrDefault(c.user.id, new ArrayList<>())) {
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(list.size() + 1));
            o.put("userid", c.user.id);
            o.put("history", keyword);
            list.add(o);
        }
        return Reply.list(list);
    }

    public Reply clearSearchHistory(Call c) {
        c.state.families.searches.remove(c.user.id);
        return Reply.ok();
    }

    /** p, pagesize: the families the caller applied to, newest first, with agree. */
    public Reply getMyApplyList(Call c) {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : c.state.families.history.getOrDefault(c.user.id, new LinkedHashMap<>()).entrySet()) {
            JSONObject o = info(c.state.families.families.get(e.getKey()));
            o.put("id", String.valueOf(e.getKey()));
            o.put("agree", e.getValue());
            all.add(0, o);
        }
        return Reply.list(page(all, c));
    }

    private static Reply details(Family f) {
        List<JSONObject> users = new ArrayList<>();
        JSONObject o = new JSONObject(true);
        o.put("familyinfo", info(f));
        o.put("userlist", users);
        return Reply.ok(o);
    }

    /** familyid: info [{familyinfo, userlist (each with role 2 owner, 1 member)}]. */
    public Reply getDetails(Call c) {
        Family f = open(c, "familyid");
        return f == null ? Reply.of(1001, "公会不存在") : withMembers(c, f);
    }

    /** The caller's own family, as getDetails. */
    public Reply getMyFamily(Call c) {
        Family f = c.state.families.of(c.user.id);
        return f == null ? Reply.of(1001, "您还没有公会") : withMembers(c, f);
    }

    private static Reply withMembers(Call c, Family f) {
        Reply r = details(f);
        @SuppressWarnings("unchecked")
        List<JSONObject> users = (List<JSONObject>) r.info.get(0).get("userlist");
        for (String id : f.members) {
            JSONObject u = c.state.user(id).toBrief();
            u.put("role", id.equals(f.owner) ? 2 : 1);
            users.add(u);
        }
        return r;
    }

    /** familyid: info [{familyinfo}]. */
    public Reply getInfo(Call c) {
        Family f = open(c, "familyid");
        return f == null ? Reply.of(1001, "公会不存在") : details(f);
    }

    /** The owner: touid leaves the family. */
    public Reply removeMember(Call c) {
        Family f = owned(c);
        String uid = c.str("touid");
        if (f == null) {
            return Reply.of(1001, "无权操作");
        }
        if (uid.equals(f.owner) || !f.members.remove(uid)) {
            return Reply.of(1001, "对方不是公会成员");
        }
        c.state.user(uid).familyStatus = 0;
        c.state.families.setAgree(uid, f.id, 4);
        c.state.families.applies.removeIf(a -> a.uid.equals(uid) && a.type == 2);
        return Reply.okMsg("已踢出公会");
    }

    /** The owner: familyid, name, summary, avatar (kept when absent). */
    public Reply update(Call c) {
        Family f = owned(c);
        if (f == null || f.id != c.integer("familyid", 0)) {
            return Reply.of(1001, "无权操作");
        }
        for (Family other : c.state.families.families.values()) {
            if (other != f && other.status != 2 && other.name.equals(c.str("name"))) {
                return Reply.of(1001, "公会名称已存在");
            }
        }
        if (c.str("name").isEmpty() || c.str("summary").isEmpty()) {
            return Reply.of(1001, "请填写公会名称和简介");
        }
        f.name = c.str("name");
        f.summary = c.str("summary");
        if (!c.str("avatar").isEmpty()) {
            f.avatar = c.str("avatar");
        }
        return Reply.okMsg("修改成功");
    }

    /** The owner ends the family: everyone leaves it and its pending requests go. */
    public Reply dissolve(Call c) {
        Family f = owned(c);
        if (f == null) {
            return Reply.of(1001, "无权操作");
        }
        f.status = 2;
        f.site = 0;
        for (String id : f.members) {
            c.state.user(id).familyStatus = 0;
            c.state.families.setAgree(id, f.id, 6);
        }
        c.state.families.applies.removeIf(a -> a.familyId == f.id);
        return Reply.okMsg("公会已解散");
    }

    /** The owner: familyid, type (1 join, 2 leave): the pending requests {id, user_id, user_nicename, avatar}. */
    public Reply getApplyList(Call c) {
        Family f = owned(c);
        if (f == null || f.id != c.integer("familyid", 0)) {
            return Reply.of(1001, "无权查看");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Apply a : c.state.families.applies) {
            if (a.familyId == f.id && a.type == c.integer("type", 1)) {
                JSONObject o = c.state.user(a.uid).toBrief();
                o.put("id", String.valueOf(a.id));
                o.put("user_id", a.uid);
                list.add(o);
            }
        }
        return Reply.list(list);
    }

    /** The owner answers request id: type 1 agrees, 2 refuses. */
    public Reply audit(Call c) {
        Store s = c.state.families;
        Family f = owned(c);
        Apply a = null;
        for (Apply x : s.applies) {
            if (String.valueOf(x.id).equals(c.str("id"))) {
                a = x;
            }
        }
        if (f == null || a == null || a.familyId != f.id) {
            return Reply.of(1001, "申请不存在");
        }
        boolean agree = c.integer("type", 0) == 1;
        State.User user = c.state.user(a.uid);
        if (a.type == 1 && agree && (s.of(a.uid) != null || s.underReview(a.uid) != null)) {
            s.applies.remove(a);
            s.history.get(a.uid).remove(f.id);
            return Reply.of(1001, "对方已加入其他公会");
        }
        s.applies.remove(a);
        if (a.type == 1 && agree) {
            f.members.add(a.uid);
            user.familyStatus = 1;
            s.setAgree(a.uid, f.id, 1);
        } else if (a.type == 1) {
            s.history.get(a.uid).remove(f.id);
        } else if (agree) {
            f.members.remove(a.uid);
            user.familyStatus = 0;
            s.setAgree(a.uid, f.id, 3);
        } else {
            s.setAgree(a.uid, f.id, 1);
        }
        return Reply.okMsg(agree ? "已同意" : "已拒绝");
    }

    /** The owner: date, coin_type: code 1, info [{total, bonus, list of the members' flow}]. */
    public Reply getFlowStatistics(Call c) {
        Family f = owned(c);
        if (f == null) {
            return Reply.of(1001, "无权查看");
        }
        String date = c.str("date");
        int coinType = c.integer("coin_type", 1);
        int total = 0;
        List<JSONObject> list = new ArrayList<>();
        for (String id : f.members) {
            State.User u = c.state.user(id);
            int flow = c.state.families.flows.getOrDefault(id + "|" + date + "|" + coinType, 0);
            int reward = 0;
            for (JSONObject award : c.state.families.awards) {
                if (award.getString("touid").equals(id) && award.getIntValue("family") == f.id
                        && new SimpleDateFormat("yyyy-MM-dd").format(new Date(award.getLongValue("addtime"))).equals(date)) {
                    reward += award.getIntValue("money");
                }
            }
            total += flow;
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("user_nickname", u.nicename);
            o.put("avatar", u.avatar);
            o.put("age", State.age(u.birthday));
            o.put("follownum", String.valueOf(fans(c.state, id)));
            o.put("total", String.valueOf(flow));
            o.put("reward", String.valueOf(reward));
            o.put("leaderProfit", String.valueOf(flow * f.rate / 100));
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("total", String.valueOf(total));
        o.put("bonus", String.valueOf(total * f.rate / 100));
        o.put("list", list);
        return new Reply(1, "", List.of(o));
    }

    private static int fans(State state, String uid) {
        int n = 0;
        for (State.User u : state.users()) {
            n += u.follows.contains(uid) ? 1 : 0;
        }
        return n;
    }

    /** The owner: touid, money, remark: moves money coins from the owner to the member; code 1 when given. */
    public Reply giveAward(Call c) {
        Family f = owned(c);
        String uid = c.str("touid");
        int money = c.integer("money", 0);
        if (f == null) {
            return Reply.of(1001, "无权操作");
        }
        if (uid.equals(f.owner) || !f.members.contains(uid)) {
            return Reply.of(1001, "对方不是公会成员");
        }
        if (money <= 0) {
            return Reply.of(1001, "请输入正确的金额");
        }
        if (money > c.user.coin) {
            return Reply.of(1001, "金币不足");
        }
        c.user.coin -= money;
        c.state.user(uid).coin += money;
        WalletArea.record(c.user, "spend", 1, "公会奖励", "-", money);
        WalletArea.record(c.state.user(uid), "charge", 1, "公会奖励", "+", money);
        JSONObject award = new JSONObject(true);
        award.put("family", f.id);
        award.put("owner", c.user.id);
        award.put("touid", uid);
        award.put("money", money);
        award.put("remark", c.str("remark"));
        award.put("addtime", System.currentTimeMillis());
        c.state.families.awards.add(0, award);
        return new Reply(1, "发放成功", new ArrayList<>());
    }

    /** The owner: month (yyyy-MM): info [{reward: the month's total, list}]. */
    public Reply getAwardRecord(Call c) {
        Family f = owned(c);
        if (f == null) {
            return Reply.of(1001, "无权查看");
        }
        int sum = 0;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject award : c.state.families.awards) {
            Date at = new Date(award.getLongValue("addtime"));
            if (award.getIntValue("family") != f.id || !new SimpleDateFormat("yyyy-MM").format(at).equals(c.str("month"))) {
                continue;
            }
            State.User u = c.state.user(award.getString("touid"));
            JSONObject o = new JSONObject(true);
            o.put("avatar", u.avatar);
            o.put("user_nickname", u.nicename);
            o.put("money", award.getString("money"));
            o.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at));
            list.add(o);
            sum += award.getIntValue("money");
        }
        JSONObject o = new JSONObject(true);
        o.put("reward", String.valueOf(sum));
        o.put("list", list);
        return Reply.ok(o);
    }

    /** The owner: month (yyyy-MM): code 1, info [{born_all: the month's bonus, list of {addtime, total, bonus} per day with flow}]. */
    public Reply getBonusDetails(Call c) {
        Family f = owned(c);
        if (f == null) {
            return Reply.of(1001, "无权查看");
        }
        Map<String, Integer> days = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (Map.Entry<String, Integer> e : c.state.families.flows.entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (f.members.contains(key[0]) && key[1].startsWith(c.str("month")) && key[2].equals("1")) {
                days.merge(key[1], e.getValue(), Integer::sum);
            }
        }
        int all = 0;
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> day : days.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("addtime", day.getKey());
            o.put("total", String.valueOf(day.getValue()));
            o.put("bonus", String.valueOf(day.getValue() * f.rate / 100));
            list.add(o);
            all += day.getValue() * f.rate / 100;
        }
        JSONObject o = new JSONObject(true);
        o.put("born_all", String.valueOf(all));
        o.put("list", list);
        return new Reply(1, "", List.of(o));
    }

    /** The owner: starttime, touid, coin_type, p, pagesize: the owner's share of the member's flow per day from starttime. */
    public Reply getProfitDetails(Call c) {
        Family f = owned(c);
        if (f == null || !f.members.contains(c.str("touid"))) {
            return Reply.of(1001, "无权查看");
        }
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : c.state.families.flows.entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (key[0].equals(c.str("touid")) && key[1].compareTo(c.str("starttime")) >= 0
                    && key[2].equals(String.valueOf(c.integer("coin_type", 1)))) {
                JSONObject o = new JSONObject(true);
                o.put("action", "成员流水分成");
                o.put("addtime", key[1]);
                o.put("profit", String.valueOf(e.getValue() * f.rate / 100));
                all.add(o);
            }
        }
        all.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
        return Reply.list(page(all, c));
    }

    /** The seats on sale today: status 1 on sale, 2 the caller's family holds one, 3 sold out; checktime = seconds left today. */
    public Reply getRecommendSeat(Call c) {
        Family mine = c.state.families.of(c.user.id);
        List<JSONObject> seats = new ArrayList<>();
        int free = 0;
        for (JSONObject seat : c.state.families.seats) {
            JSONObject o = new JSONObject(true);
            o.put("id", seat.getString("id"));
            o.put("price", seat.getString("price"));
            o.put("is_buy", seat.getIntValue("family") == 0 ? 0 : 1);
            free += seat.getIntValue("family") == 0 ? 1 : 0;
            seats.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("family_seat", seats);
        o.put("pic", new ArrayList<>());
        JSONObject rule = new JSONObject();
        rule.put("content", "购买后公会将显示在公会首页的推荐位");
        o.put("family_seat_info", rule);
        o.put("first", seats.isEmpty() ? "0" : seats.get(0).getString("price"));
        o.put("low", seats.size() < 2 ? "0" : seats.get(seats.size() - 1).getString("price"));
        o.put("status", mine != null && mine.site > 0 ? 2 : free == 0 ? 3 : 1);
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        o.put("checktime", java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).getSeconds());
        return Reply.ok(o);
    }

    /** The owner: familyid, seatid: buys the seat with the owner's coins; the family shows on it. */
    public Reply buySeat(Call c) {
        Family f = owned(c);
        if (f == null || f.id != c.integer("familyid", 0)) {
            return Reply.of(1001, "无权操作");
        }
        List<JSONObject> seats = c.state.families.seats;
        for (int i = 0; i < seats.size(); i++) {
            JSONObject seat = seats.get(i);
            if (!seat.getString("id").equals(c.str("seatid"))) {
                continue;
            }
            if (seat.getIntValue("family") != 0 || f.site > 0) {
                return Reply.of(1001, seat.getIntValue("family") != 0 ? "该席位已被抢" : "公会已有推荐位");
            }
            int price = seat.getIntValue("price");
            if (price > c.user.coin) {
                return Reply.of(1001, "金币不足");
            }
            c.user.coin -= price;
            WalletArea.record(c.user, "spend", 1, "购买推荐位", "-", price);
            seat.put("family", f.id);
            f.site = i + 1;
            JSONObject log = new JSONObject(true);
            log.put("id", c.state.families.seatLogs.size() + 1);
            log.put("uid", Integer.parseInt(c.user.id));
            log.put("family", f.id);
            log.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            log.put("price", price);
            log.put("seatid", i + 1);
            c.state.families.seatLogs.add(0, log);
            return Reply.okMsg("购买成功");
        }
        return Reply.of(1001, "席位不存在");
    }

    /** familyid: the seats that family bought. */
    public Reply getSeatLog(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject log : c.state.families.seatLogs) {
            if (log.getIntValue("family") == c.integer("familyid", 0)) {
                list.add(log);
            }
        }
        return Reply.list(list);
    }
}
