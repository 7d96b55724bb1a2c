// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Posts: the feed, a user's posts, publishing, deleting, likes, comments and reports. */
@Api.Area("Dynamic")
public class DynamicArea {
    private static final int PAGE_SIZE = 20;

    /** uid, token, sex, p: the passed posts of authors of that sex (any when empty), newest first. */
    public Reply getDynamicList(Call c) {
        synchronized (c.state) {
            List<JSONObject> all = new ArrayList<>();
            for (int i = c.state.dynamics.size() - 1; i >= 0; i--) {
                JSONObject d = c.state.dynamics.get(i);
                State.User author = c.state.user(d.getString("uid"));
                if (d.getIntValue("status") == 1 && author != null
                        && (c.str("sex").isEmpty() || c.str("sex").equals(String.valueOf(author.sex)))) {
                    all.add(view(c, d));
                }
            }
            return Reply.list(page(all, c));
        }
    }

    /** uid, token, touid, p: touid's posts, newest first; to the author also those not passed, with their status. */
    public Reply getUserDynamicList(Call c) {
        synchronized (c.state) {
            boolean self = c.user.id.equals(c.str("touid"));
            List<JSONObject> all = new ArrayList<>();
            for (int i = c.state.dynamics.size() - 1; i >= 0; i--) {
                JSONObject d = c.state.dynamics.get(i);
                if (d.getString("uid").equals(c.str("touid")) && (self || d.getIntValue("status") == 1)) {
                    all.add(view(c, d));
                }
            }
            return Reply.list(page(all, c));
        }
    }

    /** uid, token, content, type (0 text, 1 video, 2 photos, 3 voice), thumb (URLs, comma-separated), video, voice, voice_l, location, skillid. */
    public Reply setDynamic(Call c) {
        int type = c.integer("type", 0);
        List<String> thumbs = c.str("thumb").isEmpty() ? new ArrayList<>() : Arrays.asList(c.str("thumb").split(","));
        if (c.str("content").isEmpty() && type == 0) {
            return Reply.of(1001, "请输入内容");
        }
        if ((type == 1 && c.str("video").isEmpty()) || (type == 2 && thumbs.isEmpty()) || (type == 3 && c.str("voice").isEmpty())) {
            return Reply.of(1002, "请上传文件");
        }
        synchronized (c.state) {
            JSONObject d = new JSONObject(true);
            d.put("id", "d" + (System.nanoTime() % 1000000000L));
            d.put("uid", c.user.id);
            d.put("type", type);
            d.put("content", c.str("content"));
            d.put("thumbs", new JSONArray(new ArrayList<>(thumbs)));
            d.put("video", c.str("video"));
            d.put("video_t", c.str("video"));
            d.put("voice", c.str("voice"));
            d.put("voice_l", c.integer("voice_l", 0));
            d.put("location", c.str("location"));
            d.put("skillid", c.str("skillid").isEmpty() ? "0" : c.str("skillid"));
            d.put("addtime", System.currentTimeMillis() / 1000);
            d.put("status", 1);
            d.put("likers", new JSONArray());
            d.put("comments", new JSONArray());
            c.state.dynamics.add(d);
            return Reply.okMsg("发布成功", new JSONObject());
        }
    }

    /** uid, token, dynamicid: deletes the user's own post. */
    public Reply delDynamic(Call c) {
        synchronized (c.state) {
            JSONObject d = find(c);
            if (d == null) {
                return Reply.of(1001, "动态不存在");
            }
            if (!d.getString("uid").equals(c.user.id)) {
                return Reply.of(1002, "只能删除自己的动态");
            }
            c.state.dynamics.remove(d);
            return Reply.okMsg("删除成功", new JSONObject());
        }
    }

    /** uid, token, dynamicid: likes the post, or takes the like back: info [{islike, likes}]. */
    public Reply addLike(Call c) {
        synchronized (c.state) {
            JSONObject d = find(c);
            if (d == null) {
                return Reply.of(1001, "动态不存在");
            }
            if (d.getString("uid").equals(c.user.id)) {
                return Reply.of(1002, "不能给自己点赞");
            }
            return Reply.ok(toggleLike(d.getJSONArray("likers"), c.user.id));
        }
    }

    /** uid, token, dynamicid, p: the post's comments, oldest first, each with its replies. */
    public Reply getComments(Call c) {
        synchronized (c.state) {
            JSONObject d = find(c);
            if (d == null) {
                return Reply.of(1001, "动态不存在");
            }
            JSONArray comments = d.getJSONArray("comments");
            List<JSONObject> top = new ArrayList<>();
            for (int i = 0; i < comments.size(); i++) {
                JSONObject m = comments.getJSONObject(i);
                if ("0".equals(m.getString("commentid"))) {
                    JSONObject o = comment(c, m);
                    JSONArray replys = new JSONArray();
                    for (int j = 0; j < comments.size(); j++) {
                        if (m.getString("id").equals(comments.getJSONObject(j).getString("commentid"))) {
                            replys.add(comment(c, comments.getJSONObject(j)));
                        }
                    }
                    o.put("replys", replys);
                    o.put("ismore", 0);
                    top.add(o);
                }
            }
            return Reply.list(page(top, c));
        }
    }

    /**
     * uid, token, dynamicid, touid, content, commentid (the top comment replied under; "" or "0"
     * for a new comment or a reply to a top comment), parentid (the comment replied to): adds it.
     */
    public Reply setComment(Call c) {
        if (c.str("content").isEmpty()) {
            return Reply.of(1001, "请输入内容");
        }
        synchronized (c.state) {
            JSONObject d = find(c);
            if (d == null) {
                return Reply.of(1002, "动态不存在");
            }
            JSONObject m = new JSONObject(true);
            m.put("id", "c" + (System.nanoTime() % 1000000000L));
            m.put("uid", c.user.id);
            String root = c.str("commentid").isEmpty() || "0".equals(c.str("commentid")) ? c.str("parentid") : c.str("commentid");
            m.put("commentid", root.isEmpty() ? "0" : root);
            m.put("touid", c.str("touid"));
            m.put("content", c.str("content"));
            m.put("datetime", new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
            m.put("likers", new JSONArray());
            d.getJSONArray("comments").add(m);
            return Reply.okMsg("评论成功", new JSONObject());
        }
    }

    /** uid, token, dynamicid, commentid: likes the comment, or takes the like back: info [{islike, likes}]. */
    public Reply addCommentLike(Call c) {
        synchronized (c.state) {
            JSONObject d = find(c);
            JSONArray comments = d == null ? new JSONArray() : d.getJSONArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                if (comments.getJSONObject(i).getString("id").equals(c.str("commentid"))) {
                    return Reply.ok(toggleLike(comments.getJSONObject(i).getJSONArray("likers"), c.user.id));
                }
            }
            return Reply.of(1001, "评论不存在");
        }
    }

    /** uid, token: the reasons a post can be reported for: info [{id, content}]. */
    public Reply getReportlist(Call c) {
        synchronized (c.state) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < c.state.dynamicReportReasons.size(); i++) {
                list.add(c.state.dynamicReportReasons.getJSONObject(i));
            }
            return Reply.list(list);
        }
    }

    /** uid, token, dynamicid, content (the reason, then a tab and the user's words if any). */
    public Reply report(Call c) {
        if (c.str("content").isEmpty()) {
            return Reply.of(1001, "请选择举报原因");
        }
        synchronized (c.state) {
            if (find(c) == null) {
                return Reply.of(1002, "动态不存在");
            }
            JSONObject r = new JSONObject(true);
            r.put("uid", c.user.id);
            r.put("dynamicid", c.str("dynamicid"));
            r.put("content", c.str("content"));
            c.state.dynamicReports.add(r);
            return Reply.okMsg("举报成功", new JSONObject());
        }
    }

    private static JSONObject find(Call c) {
        for (JSONObject d : c.state.dynamics) {
            if (d.getString("id").equals(c.str("dynamicid"))) {
                return d;
            }
        }
        return null;
    }

    private static JSONObject toggleLike(JSONArray likers, String uid) {
        boolean like = !likers.remove(uid);
        if (like) {
            likers.add(uid);
        }
        JSONObject o = new JSONObject(true);
        o.put("islike", like ? 1 : 0);
        o.put("likes", likers.size());
        return o;
    }

    /** The post as the reader c.user sees it, with its author. */
    private static JSONObject view(Call c, JSONObject d) {
        State.User author = c.state.user(d.getString("uid"));
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"id", "uid", "type", "content", "thumbs", "video", "video_t", "voice", "voice_l", "location", "skillid", "status"}) {
            o.put(key, d.get(key));
        }
        o.put("avatar", author.avatar);
        o.put("user_nickname", author.nicename);
        o.put("sex", author.sex);
        o.put("age", State.age(author.birthday));
        o.put("addr", author.city);
        o.put("isattent", c.user.blocked.contains(author.id) ? 2 : c.user.follows.contains(author.id) ? 1 : 0);
        o.put("islike", d.getJSONArray("likers").contains(c.user.id) ? 1 : 0);
        o.put("likes", d.getJSONArray("likers").size());
        o.put("comments", d.getJSONArray("comments").size());
        o.put("datatime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(d.getLongValue("addtime") * 1000)));
        return o;
    }

    private static JSONObject comment(Call c, JSONObject m) {
        State.User u = c.state.user(m.getString("uid"));
        State.User to = c.state.user(m.getString("touid"));
        JSONObject o = new JSONObject(true);
        o.put("id", m.getString("id"));
        o.put("uid", m.getString("uid"));
        o.put("commentid", m.getString("commentid"));
        o.put("touid", "0".equals(m.getString("commentid")) ? "0" : m.getString("touid"));
        boolean reply = !"0".equals(m.getString("commentid")) && to != null;
        o.put("touname", reply ? to.nicename : "");
        o.put("content", reply ? "回复" + to.nicename + "：" + m.getString("content") : m.getString("content"));
        o.put("datetime", m.getString("datetime"));
        o.put("userinfo", ProfileArea.profile(u));
        o.put("islike", m.getJSONArray("likers").contains(c.user.id) ? 1 : 0);
        o.put("likes", String.valueOf(m.getJSONArray("likers").size()));
        return o;
    }

    private static List<JSONObject> page(List<JSONObject> all, Call c) {
        int p = Math.max(1, c.integer("p", 1));
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }
}
