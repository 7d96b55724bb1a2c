// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * The Home tab's services: skill classes, the users offering them, recommended, followed and
 * nearby users, rankings and search. Users that the caller blocked, or that blocked the caller,
 * are never listed.
 */
@Api.Area("Home")
public class HomePageArea {
    private static final int PAGE_SIZE = 20;
    private static final int HOT_CLASSES = 7;

    /** uid, token: info [class] of the home grid: the first classes. */
    public Reply getHotClass(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (State.SkillClass k : c.state.skillClasses()) {
            if (list.size() < HOT_CLASSES) {
                list.add(toJson(k));
            }
        }
        return Reply.list(list);
    }

    /** uid, token: info [{name, list: [class]}], one per group. */
    public Reply getClassList(Call c) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (State.SkillClass k : c.state.skillClasses()) {
            groups.computeIfAbsent(k.group, g -> new JSONArray()).add(toJson(k));
        }
        return groupList(groups);
    }

    /** uid, token: info [{name, list: [skill]}], the classes as skills, one item per group. */
    public Reply getAllSkill(Call c) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (State.SkillClass k : c.state.skillClasses()) {
            JSONObject o = new JSONObject(true);
            o.put("skill_id", k.id);
            o.put("skill_name", k.name);
            o.put("skill_thumb", k.thumb);
            groups.computeIfAbsent(k.group, g -> new JSONArray()).add(o);
        }
        return groupList(groups);
    }

    /** uid, token, classid, p: the users offering this class, most orders first. */
    public Reply getSkillUsers(Call c) {
        State.SkillClass k = c.state.skillClass(c.str("classid"));
        if (k == null) {
            return Reply.of(1001, "技能不存在");
        }
        List<State.User> users = new ArrayList<>();
        for (State.User u : visibleUsers(c)) {
            if (skillOf(u, k.id) != null) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingInt((State.User u) -> skillOf(u, k.id).orders).reversed());
        List<JSONObject> list = new ArrayList<>();
        for (State.User u : page(c, users)) {
            State.UserSkill s = skillOf(u, k.id);
            JSONObject o = new JSONObject(true);
            o.put("uid", u.id);
            o.put("user_nickname", u.nicename);
            o.put("avatar_thumb", u.avatar);
            o.put("online", u.online);
            o.put("city", u.city);
            o.put("distance", u.city);
            o.put("skill_id", k.id);
            o.put("skill_name", k.name);
            o.put("skill_thumb", k.thumb);
            o.put("skill_level", s.level);
            o.put("star_level", s.star);
            o.put("order_num", String.valueOf(s.orders));
            o.put("skill_price", String.valueOf(s.price));
            o.put("unit", s.unit);
            o.put("label", s.labels);
            list.add(o);
        }
        return Reply.list(list);
    }

    /** uid, token, p: users offering skills, with the games they play. */
    public Reply getRecommend(Call c) {
        List<State.User> users = new ArrayList<>();
        for (State.User u : visibleUsers(c)) {
            if (!u.skills.isEmpty()) {
                users.add(u);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (State.User u : page(c, users)) {
            JSONObject o = new JSONObject(true);
            o.put("id", u.id);
            o.put("user_nicename", u.nicename);
            o.put("avatar", u.avatar);
            o.put("sex", u.sex);
            o.put("age", String.valueOf(age(u)));
            o.put("city", u.city);
            o.put("profession", u.profession);
            JSONArray tags = new JSONArray();
            for (State.UserSkill s : u.skills) {
                JSONObject tag = new JSONObject();
                tag.put("name", c.state.skillClass(s.classId).name);
                tags.add(tag);
            }
            o.put("game_tags", tags);
            list.add(o);
        }
        return Reply.list(list);
    }

    /** uid, token, p: the users the caller follows. */
    public Reply getFollow(Call c) {
        List<State.User> users = new ArrayList<>();
        for (State.User u : visibleUsers(c)) {
            if (c.user.follows.contains(u.id)) {
                users.add(u);
            }
        }
        return userList(c, users);
    }

    /** uid, token, p: the users in the caller's city; none while the caller's city is unknown. */
    public Reply getNearby(Call c) {
        List<State.User> users = new ArrayList<>();
        for (State.User u : visibleUsers(c)) {
            if (!c.user.city.isEmpty() && c.user.city.equals(u.city)) {
                users.add(u);
            }
        }
        return userList(c, users);
    }

    /** uid, token, type (0 charm, 1 wealth), p: users with coins of that kind, most first. */
    public Reply getRankList(Call c) {
        int type = c.integer("type", -1);
        if (type != 0 && type != 1) {
            return Reply.of(1001, "参数错误");
        }
        ToLongFunction<State.User> coins = type == 0 ? u -> u.charm : u -> u.wealth;
        List<State.User> users = new ArrayList<>();
        for (State.User u : c.state.users()) {
            if (coins.applyAsLong(u) > 0 && visible(c, u)) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingLong(coins).reversed());
        List<JSONObject> list = new ArrayList<>();
        for (State.User u : page(c, users)) {
            JSONObject o = new JSONObject(true);
            o.put("uid", u.id);
            o.put("user_nicename", u.nicename);
            o.put("avatar", u.avatar);
            o.put("avatar_thumb", u.avatar);
            o.put("sex", u.sex);
            o.put("age", age(u));
            o.put("level", 1 + u.wealth / 5000);
            o.put("level_anchor", 1 + u.charm / 5000);
            o.put("totalcoin", coins.applyAsLong(u));
            o.put("isattention", c.user.follows.contains(u.id) ? 1 : 0);
            list.add(o);
        }
        return Reply.list(list);
    }

    /** uid, token, key, p: users whose name contains key or whose ID is key. */
    public Reply search(Call c) {
        String key = c.str("key");
        if (key.isEmpty()) {
            return Reply.of(1001, "请输入搜索内容");
        }
        List<State.User> users = new ArrayList<>();
        for (State.User u : visibleUsers(c)) {
            if (u.id.equals(key) || u.nicename.contains(key)) {
                users.add(u);
            }
        }
        return userList(c, users);
    }

    /** uid, token, key: classes whose name contains key. */
    public Reply searchClass(Call c) {
        String key = c.str("key");
        if (key.isEmpty()) {
            return Reply.of(1001, "请输入搜索内容");
        }
        List<JSONObject> list = new ArrayList<>();
        for (State.SkillClass k : c.state.skillClasses()) {
            if (k.name.contains(key)) {
                list.add(toJson(k));
            }
        }
        return Reply.list(list);
    }

    private static JSONObject toJson(State.SkillClass k) {
        JSONObject o = new JSONObject(true);
        o.put("id", k.id);
        o.put("name", k.name);
        o.put("thumb", k.thumb);
        return o;
    }

    private static Reply groupList(Map<String, JSONArray> groups) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("name", g.getKey());
            o.put("list", g.getValue());
            list.add(o);
        }
        return Reply.list(list);
    }

    private static Reply userList(Call c, List<State.User> users) {
        List<JSONObject> list = new ArrayList<>();
        for (State.User u : page(c, users)) {
            JSONObject o = u.toBrief();
            o.put("age", age(u));
            o.put("city", u.city);
            o.put("user_number", u.id);
            list.add(o);
        }
        return Reply.list(list);
    }

    private static State.UserSkill skillOf(State.User u, String classId) {
        for (State.UserSkill s : u.skills) {
            if (s.classId.equals(classId)) {
                return s;
            }
        }
        return null;
    }

    /** The users other than the caller that the caller may see. */
    private static List<State.User> visibleUsers(Call c) {
        List<State.User> users = new ArrayList<>();
        for (State.User u : c.state.users()) {
            if (u != c.user && visible(c, u)) {
                users.add(u);
            }
        }
        return users;
    }

    private static boolean visible(Call c, State.User u) {
        return !c.user.blocked.contains(u.id) && !u.blocked.contains(c.user.id);
    }

    /** Full years since the birthday ("yyyy-MM-dd"); 0 when it is not set. */
    private static int age(State.User u) {
        if (u.birthday.isEmpty()) {
            return 0;
        }
        LocalDate birthday = LocalDate.parse(u.birthday);
        return Period.between(birthday, LocalDate.now()).getYears();
    }

    private static <T> List<T> page(Call c, List<T> all) {
        int page = Math.max(1, c.integer("p", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return new ArrayList<>(all.subList(from, to));
    }
}
