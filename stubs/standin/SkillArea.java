// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's skills: applying for one (the stand-in passes an application at once),
 * opening and closing them, the online order-taking mode, prices and labels; and each skill
 * class's description page, served at {@link #DETAIL_PATH}.
 */
@Api.Area("Skill")
public class SkillArea {
    /** The prices a skill may have and the orders taken that each needs. */
    private static final int[][] PRICES = {{10, 0}, {20, 0}, {50, 10}, {100, 50}};
    private static final String[] LABELS = {"技术好", "声音好听", "幽默", "耐心", "带飞"};
    /** Where the app opens a skill class's description page, with ?id=N. */
    static final String DETAIL_PATH = "/appapi/skill/detail";

    /** Voice-sample classes (kind 2) are those of the "娱乐" group; the others need an image (kind 1). */
    static int kind(State.SkillClass k) {
        return "娱乐".equals(k.group) ? 2 : 1;
    }

    /** What the skills of this class are ordered by: hours of a voice skill, else rounds. */
    static String unit(State.SkillClass k) {
        return kind(k) == 2 ? "小时" : "局";
    }

    /** uid, token: info [{name, list: [{id, name, thumb, kind, status (-1 none, 1 passed)}]}] by group. */
    public Reply getUserSkill(Call c) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (State.SkillClass k : c.state.skillClasses()) {
            JSONObject o = new JSONObject(true);
            o.put("id", k.id);
            o.put("name", k.name);
            o.put("thumb", k.thumb);
            o.put("kind", kind(k));
            o.put("status", skill(c.user, k.id) == null ? -1 : 1);
            groups.computeIfAbsent(k.group, g -> new JSONArray()).add(o);
        }
        List<JSONObject> info = new ArrayList<>();
        groups.forEach((name, list) -> {
            JSONObject g = new JSONObject(true);
            g.put("name", name);
            g.put("list", list);
            info.add(g);
        });
        return Reply.list(info);
    }

    /** uid, token, p: info [{openskill, list: [skill]}]; one page holds all. */
    public Reply getSkillList(Call c) {
        JSONObject o = new JSONObject(true);
        o.put("openskill", c.user.openSkill);
        o.put("list", c.integer("p", 1) > 1 ? new JSONArray() : skills(c));
        return Reply.ok(o);
    }

    /** uid, token: info [skill], the user's skills. */
    public Reply getMySkills(Call c) {
        List<JSONObject> info = new ArrayList<>();
        for (Object o : skills(c)) {
            info.add((JSONObject) o);
        }
        return Reply.list(info);
    }

    /** uid, token, skillid, isswitch: opens or closes a skill; closing the last one ends the online mode. info [{isOpenSkill}]. */
    public Reply setSkillSwitch(Call c) {
        State.UserSkill s = skill(c.user, c.str("skillid"));
        if (s == null) {
            return Reply.of(1001, "技能不存在");
        }
        s.open = c.integer("isswitch", 0) == 1 ? 1 : 0;
        if (openCount(c.user) == 0) {
            c.user.openSkill = 0;
        }
        JSONObject o = new JSONObject();
        o.put("isOpenSkill", c.user.openSkill);
        return Reply.ok(o);
    }

    /** uid, token, isopen: the online order-taking mode, which needs an open skill. */
    public Reply setOpenSkill(Call c) {
        int open = c.integer("isopen", 0) == 1 ? 1 : 0;
        if (open == 1 && openCount(c.user) == 0) {
            return Reply.of(1001, "开启在线接单模式需至少开启一个技能");
        }
        c.user.openSkill = open;
        return Reply.okMsg("设置成功");
    }

    /** uid, token, skillid: info [{id, name}]. */
    public Reply getSkillLabel(Call c) {
        List<JSONObject> info = new ArrayList<>();
        for (int i = 0; i < LABELS.length; i++) {
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(i + 1));
            o.put("name", LABELS[i]);
            info.add(o);
        }
        return Reply.list(info);
    }

    /** uid, token, skillid: info [{coin, canuse}]; a price needs enough orders taken in the skill. */
    public Reply getSkillPrice(Call c) {
        State.UserSkill s = skill(c.user, c.str("skillid"));
        List<JSONObject> info = new ArrayList<>();
        for (int[] p : PRICES) {
            JSONObject o = new JSONObject(true);
            o.put("coin", String.valueOf(p[0]));
            o.put("canuse", s != null && s.orders >= p[1]);
            info.add(o);
        }
        return Reply.list(info);
    }

    /** uid, token, skillid: info [{orderNum, skillPrice}], the orders needed for each price. */
    public Reply getSkillPriceInfo(Call c) {
        List<JSONObject> info = new ArrayList<>();
        for (int[] p : PRICES) {
            JSONObject o = new JSONObject(true);
            o.put("orderNum", String.valueOf(p[1]));
            o.put("skillPrice", String.valueOf(p[0]));
            info.add(o);
        }
        return Reply.list(info);
    }

    /**
     * uid, token, skillid, thumb or voice (+ voice_l): applies for a skill; the sample its kind needs
     * must be there. The skill keeps the sample and the user becomes a provider (isapply 1).
     */
    public Reply setSkillAuth(Call c) {
        State.SkillClass k = c.state.skillClass(c.str("skillid"));
        if (k == null) {
            return Reply.of(1001, "技能不存在");
        }
        if (skill(c.user, k.id) != null) {
            return Reply.of(1002, "已申请过该技能");
        }
        if (kind(k) == 2 ? c.str("voice").isEmpty() || c.integer("voice_l", 0) <= 0 : c.str("thumb").isEmpty()) {
            return Reply.of(1003, kind(k) == 2 ? "请上传语音" : "请上传图片");
        }
        State.UserSkill s = new State.UserSkill();
        s.classId = k.id;
        s.price = PRICES[0][0];
        s.unit = unit(k);
        s.voice = c.str("voice");
        s.voiceLen = c.integer("voice_l", 0);
        s.thumb = c.str("thumb");
        c.user.skills.add(s);
        c.user.authNum++;
        c.user.isapply = 1;
        JSONObject o = new JSONObject();
        o.put("msg", "申请成功");
        return Reply.ok(o);
    }

    /** The description page of the skill class with this id: plain HTML naming it and its group; null if none. */
    static String detailPage(State state, String id) {
        State.SkillClass k = state.skillClass(id);
        return k == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + k.name
                + "</title></head><body><h1>" + k.name + "</h1><p>" + k.group + "</p></body></html>";
    }

    /** uid, token, skillid, coin: one of the prices the skill may have now. */
    public Reply setSkillPrice(Call c) {
        State.UserSkill s = skill(c.user, c.str("skillid"));
        for (int[] p : PRICES) {
            if (s != null && String.valueOf(p[0]).equals(c.str("coin")) && s.orders >= p[1]) {
                s.price = p[0];
                return Reply.okMsg("设置成功");
            }
        }
        return Reply.of(1001, "价格不可用");
    }

    /** uid, token, skillid, labels: up to 3 label ids, joined by commas. */
    public Reply setSkillLabel(Call c) {
        State.UserSkill s = skill(c.user, c.str("skillid"));
        List<String> ids = c.str("labels").isEmpty() ? new ArrayList<>() : Arrays.asList(c.str("labels").split(","));
        if (s == null || ids.size() > 3) {
            return Reply.of(1001, "最多选择3个标签");
        }
        s.labels.clear();
        for (String id : ids) {
            int i = Integer.parseInt(id.trim()) - 1;
            if (i < 0 || i >= LABELS.length) {
                return Reply.of(1001, "标签不存在");
            }
            s.labels.add(LABELS[i]);
        }
        return Reply.okMsg("设置成功");
    }

    private static JSONArray skills(Call c) {
        JSONArray list = new JSONArray();
        for (State.UserSkill s : c.user.skills) {
            State.SkillClass k = c.state.skillClass(s.classId);
            JSONObject cls = new JSONObject(true);
            cls.put("id", k.id);
            cls.put("name", k.name);
            cls.put("thumb", k.thumb);
            JSONObject o = new JSONObject(true);
            o.put("id", k.id);
            o.put("skillId", k.id);
            o.put("skillName", k.name);
            o.put("skillname", k.name);
            o.put("skillThumb", k.thumb);
            o.put("skillLevel", s.level);
            o.put("starLevel", s.star);
            o.put("orderNum", String.valueOf(s.orders));
            o.put("skillPrice", String.valueOf(s.price));
            o.put("unit", s.unit);
            o.put("labels", s.labels);
            o.put("isopen", s.open);
            o.put("switch", s.open);
            o.put("skillClass", cls);
            list.add(o);
        }
        return list;
    }

    private static int openCount(State.User u) {
        int n = 0;
        for (State.UserSkill s : u.skills) {
            n += s.open;
        }
        return n;
    }

    private static State.UserSkill skill(State.User u, String classId) {
        for (State.UserSkill s : u.skills) {
            if (s.classId.equals(classId)) {
                return s;
            }
        }
        return null;
    }
}
