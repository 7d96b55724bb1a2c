// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's in-memory data, seeded from seed.json: users, pending sign-in sessions, SMS codes
 * issued and the app config. Methods are synchronized; the server also runs each service while
 * holding this object's lock, so services may change users directly.
 */
public final class State {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** A user. Field names on the wire are given in {@link #toJson()}. */
    public static final class User {
        public String id = "";
        public String token = "";
        public String mobile = "";
        public String nicename = "";
        public String avatar = "";
        /** 0 = not set, 1 = male, 2 = female. */
        public int sex;
        public String signature = "";
        public String birthday = "";
        public int coin;
        /** 1 when the last sign-in created this user. */
        public int isreg;
        /** The invite code this user owns. */
        public String agentCode = "";
        /** Whose invite code this user entered; "" = none. */
        public String agentUid = "";
        /** Third-party accounts bound to this user, as "type:openid". */
        public final List<String> openids = new ArrayList<>();
        /** Ids of the users this user has blocked. */
        public final List<String> blocked = new ArrayList<>();
        public String pushid = "";
        public String usersig = "";
        public int votesOther;
        public int masonry;
        public int votesGift;
        /** How many skills of this user are certified. */
        public int authNum;
        /** Privacy option (hide_type) -> is_hide 0|1; options not set are 0. */
        public final Map<String, Integer> privacy = new HashMap<>();
        /** Wallet records: {kind (charge, spend, income, cash), coin_type, actionname, symbol, money, addtime (ms)}. */
        public final List<JSONObject> walletRecords = new ArrayList<>();
        /** Coin type (1 gold coin, 2 diamond) -> amount of the cash-out under review. */
        public final Map<Integer, Integer> cashing = new HashMap<>();
        /** Do-not-disturb option (disturb_type) -> is_disturb 0|1. */
        public final Map<String, Integer> disturb = new HashMap<>();
        public String city = "";
        public String profession = "";
        /** 1 when online. */
        public int online;
        /** Coins received (charm ranking) and coins spent (wealth ranking). */
        public long charm;
        public long wealth;
        /** Ids of the users this user follows. */
        public final List<String> follows = new ArrayList<>();
        /** The skill classes this user offers orders in. */
        public final List<UserSkill> skills = new ArrayList<>();
        public String interet = "";
        public String school = "";
        /** Shown to others only once they paid for it (User.getWechat). */
        public String wechat = "";
        /** 0 a plain user, 1 a skill provider, 2 a goddess. */
        public int isswitch;
        /** 1 once the skill-provider application passed; goddessStatus 1 once the goddess one did. */
        public int isapply;
        public int goddessStatus;
        /** Prices per minute of calls to this user, in coins. */
        public int audioPrice;
        public int videoPrice;
        /** The album: {id, thumb, status (1 approved, 0 under review)}. */
        public final List<JSONObject> photos = new ArrayList<>();
        /** Who visited this user's home page: {uid, nums, addtime (seconds)}, newest last. */
        public final List<JSONObject> visits = new ArrayList<>();
        /** Users whose wechat / chat this user paid for. */
        public final List<String> wechatUnlocked = new ArrayList<>();
        public final List<String> chatUnlocked = new ArrayList<>();
        /** The certification badges shown on the home page, as seeded. */
        public JSONArray auths = new JSONArray();
        /** The real-name application: name, mobile, cer_no, photo urls, status (0 under review, 1 passed); null if none. */
        public JSONObject realAuth;
        /** Host qualification: -1 qualified, 3 never applied, 0 application under review. */
        public int hostApply = 3;
        /** The voice clip of the host application: {voice, length}. */
        public JSONObject hostApplication;
        /** 1 in a family, 2 while the family this user applied to create is under review (FamilyArea). */
        public int familyStatus;
        /** 1 while the online order-taking mode is on. */
        public int openSkill;
        /** Whether this user takes calls (1) and the cover photos of their call card. */
        public int callOnline;
        public final List<String> callPics = new ArrayList<>();
        /** The goddess application: resident_city, height, weight, wechat, tags, thumb or video + video_t, status (0 under review, 2 refused), reason; null if none. */
        public JSONObject goddess;
        /** Notices read, by type (1 system, 2 family, 3 official): how many of them. */
        public final Map<Integer, Integer> noticesRead = new HashMap<>();
        /** The gift box draws, newest first: {msg, nums, addtime, gifticon}. */
        public final List<JSONObject> luckyLog = new ArrayList<>();
        /** The gifts held in the backpack: gift id -> count. */
        public final Map<String, Integer> backpack = new LinkedHashMap<>();
        /** The call this user pays for: {touid, type, price, minutes}; null when none. */
        public JSONObject call;

        /** The user object the sign-in and profile services answer with. */
        public JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("token", token);
            o.put("user_nicename", nicename);
            o.put("avatar", avatar);
            o.put("avatar_thumb", avatar);
            o.put("sex", sex);
            o.put("signature", signature);
            o.put("birthday", birthday);
            o.put("coin", coin);
            o.put("mobile", mobile);
            o.put("isreg", isreg);
            o.put("usersig", usersig);
            o.put("agent_code", agentCode);
            o.put("age", age(birthday));
            o.put("constellation", constellation(birthday));
            o.put("city", city);
            o.put("interet", interet);
            o.put("profession", profession);
            o.put("school", school);
            o.put("wechat", wechat);
            o.put("isswitch", isswitch);
            o.put("isapply", isapply);
            o.put("goddess_status", goddessStatus);
            o.put("auth_num", authNum);
            o.put("family_status", familyStatus);
            return o;
        }

        /** The short form used in lists: id, user_nicename, avatar, sex. */
        public JSONObject toBrief() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("user_nicename", nicename);
            o.put("avatar", avatar);
            o.put("sex", sex);
            return o;
        }
    }

    /** A skill class (a game) users offer orders in, in a group such as "手游". */
    public static final class SkillClass {
        public String id = "";
        public String name = "";
        public String thumb = "";
        public String group = "";
    }

    /** A skill class a user offers: their level in it, price per unit, orders taken, labels. */
    public static final class UserSkill {
        public String classId = "";
        public String level = "";
        public String star = "";
        public int orders;
        public int price;
        public String unit = "";
        public final List<String> labels = new ArrayList<>();
        /** 1 while this user takes orders in it. */
        public int open = 1;
        /** The user's voice clip for this skill (URL) and its length in seconds. */
        public String voice = "";
        public int voiceLen;
        /** The picture the user's application for this skill was made with (URL); "" if none. */
        public String thumb = "";
    }

    /** A third-party sign-in waiting for its phone number (Login.userLoginByThird -> bindPhone). */
    public static final class Session {
        public final String type;
        public final String openid;
        public final String nicename;
        public final String avatar;

        Session(String type, String openid, String nicename, String avatar) {
            this.type = type;
            this.openid = openid;
            this.nicename = nicename;
            this.avatar = avatar;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final List<SkillClass> skillClasses = new ArrayList<>();
    private final JSONObject config;
    /** Live rooms by owner uid, as seeded. */
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    /** Reports received: {uid, touid or liveuid, reasonid, content, thumb}. */
    private final List<JSONObject> reports = new ArrayList<>();
    /** Files uploaded through {@link UploadArea}. */
    public final UploadArea.Store uploads = new UploadArea.Store();
    public final FamilyArea.Store families = new FamilyArea.Store();
    /** Live rooms' seats, queues and admins (LiveSeatArea). */
    public final LiveSeatArea.Store liveSeats = new LiveSeatArea.Store();
    /** The chat relay of the rooms (who is in a room: LiveRoomArea.getOnlineUsers). */
    public Relay relay;
    /** Friend rooms' stages and choices (FriendLinkArea). */
    public final FriendLinkArea.Store friendLinks = new FriendLinkArea.Store();
    /**
     * Flash orders buyers published for the order hall, by id: {id, uid (the buyer), skill_id, nums,
     * des, svctm, status (0 open, 1 a provider chosen and paid, -1 cancelled), grabbers (uids)}.
     */
    public final Map<String, JSONObject> drips = new LinkedHashMap<>();
    /** Notices {uid ("" for everyone), type (1 system, 2 family, 3 official), title, content, addtime}, oldest first. */
    public final List<JSONObject> notices = new ArrayList<>();
    private JSONObject meLists = new JSONObject(true);
    private JSONArray privacyOptions = new JSONArray();
    /** The attribution SDK's apps by appkey (seed "shareinstall_apps"): {appkey, channel, install_params}. */
    public final Map<String, JSONObject> siApps = new LinkedHashMap<>();
    /** What the two SDKs sent (ShareInstall.*, News.*), in order: their params and "service". */
    public final List<JSONObject> sdkReports = new ArrayList<>();
    /**
     * Posts, oldest first: {id, uid, type, content, thumbs, video, video_t, voice, voice_l,
     * location, skillid, addtime, status, likers, comments}; a comment {id, uid, commentid, touid,
     * content, datetime, likers}. Used under the state's lock.
     */
    public final List<JSONObject> dynamics = new ArrayList<>();
    /** The reasons a post can be reported for: {id, content}. */
    public JSONArray dynamicReportReasons = new JSONArray();
    /** Posts reported: {uid, dynamicid, content}. */
    public final List<JSONObject> dynamicReports = new ArrayList<>();
    /** Mask party (MaskPartyArea): the uids waiting to be matched, by style type. */
    public final Map<Integer, List<String>> maskWaiting = new HashMap<>();
    /** Mask parties by id: {mpid, type, users: the seated roles (with "uid")}. */
    public final Map<Integer, JSONObject> maskParties = new LinkedHashMap<>();
    /** Party gifts paid and not yet announced, by gift token: {uid, touid, giftid, giftname, gifticon, nums, total}. */
    public final Map<String, JSONObject> maskGifts = new HashMap<>();

    private State(JSONObject config) {
        this.config = config;
    }

    /** Reads the seed file (see seed.json for its form). */
    public static State load(Path seed) throws IOException {
        return fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
    }

    /** Builds the state from seed JSON text: {"users":[...], "orders":[...], "config":{...}}. */
    public static State fromJson(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson, Feature.OrderedField);
        JSONObject config = seed.getJSONObject("config");
        State s = new State(config == null ? new JSONObject(true) : config);
        JSONArray list = seed.getJSONArray("users");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject u = list.getJSONObject(i);
                User user = new User();
                user.id = str(u, "id");
                user.token = str(u, "token");
                user.mobile = str(u, "mobile");
                user.nicename = str(u, "user_nicename");
                user.avatar = str(u, "avatar");
                user.sex = u.getIntValue("sex");
                user.signature = str(u, "signature");
                user.birthday = str(u, "birthday");
                user.coin = u.getIntValue("coin");
                user.isreg = u.getIntValue("isreg");
                user.agentCode = str(u, "agent_code");
                user.agentUid = str(u, "agent_uid");
                user.votesOther = u.getIntValue("votes_other");
                user.masonry = u.getIntValue("masonry");
                user.votesGift = u.getIntValue("votes_gift");
                addAll(user.openids, u.getJSONArray("openids"));
                addAll(user.blocked, u.getJSONArray("blocked"));
                user.city = str(u, "city");
                user.profession = str(u, "profession");
                user.online = u.getIntValue("online");
                user.charm = u.getLongValue("charm");
                user.wealth = u.getLongValue("wealth");
                addAll(user.follows, u.getJSONArray("follows"));
                JSONArray skills = u.getJSONArray("skills");
                for (int j = 0; skills != null && j < skills.size(); j++) {
                    JSONObject k = skills.getJSONObject(j);
                    UserSkill skill = new UserSkill();
                    skill.classId = str(k, "class_id");
                    skill.level = str(k, "level");
                    skill.star = str(k, "star");
                    skill.orders = k.getIntValue("orders");
                    skill.price = k.getIntValue("price");
                    skill.unit = str(k, "unit");
                    addAll(skill.labels, k.getJSONArray("labels"));
                    skill.voice = str(k, "voice");
                    skill.voiceLen = k.getIntValue("voice_l");
                    user.skills.add(skill);
                }
                user.interet = str(u, "interet");
                user.school = str(u, "school");
                user.wechat = str(u, "wechat");
                user.isswitch = u.getIntValue("isswitch");
                user.isapply = u.getIntValue("isapply");
                user.goddessStatus = u.getIntValue("goddess_status");
                user.hostApply = u.containsKey("host_apply") ? u.getIntValue("host_apply") : 3;
                user.audioPrice = u.getIntValue("audio_price");
                user.videoPrice = u.getIntValue("video_price");
                if (u.getJSONArray("photos") != null) {
                    for (int j = 0; j < u.getJSONArray("photos").size(); j++) {
                        user.photos.add(u.getJSONArray("photos").getJSONObject(j));
                    }
                }
                if (u.getJSONArray("auths") != null) {
                    user.auths = u.getJSONArray("auths");
                }
                user.realAuth = u.getJSONObject("real_auth");
                s.users.put(user.id, user);
            }
        }
        JSONArray orders = seed.getJSONArray("orders");
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                s.orders.put(orders.getJSONObject(i).getString("id"), orders.getJSONObject(i));
            }
        }
        JSONArray drips = seed.getJSONArray("drips");
        for (int i = 0; drips != null && i < drips.size(); i++) {
            s.drips.put(drips.getJSONObject(i).getString("id"), drips.getJSONObject(i));
        }
        if (seed.containsKey("me_lists")) {
            s.meLists = seed.getJSONObject("me_lists");
        }
        if (seed.containsKey("privacy_options")) {
            s.privacyOptions = seed.getJSONArray("privacy_options");
        }
        JSONArray classes = seed.getJSONArray("skill_classes");
        for (int i = 0; classes != null && i < classes.size(); i++) {
            JSONObject k = classes.getJSONObject(i);
            SkillClass skillClass = new SkillClass();
            skillClass.id = str(k, "id");
            skillClass.name = str(k, "name");
            skillClass.thumb = str(k, "thumb");
            skillClass.group = str(k, "group");
            s.skillClasses.add(skillClass);
        }
        JSONArray noticeList = seed.getJSONArray("notices");
        for (int i = 0; noticeList != null && i < noticeList.size(); i++) {
            s.notices.add(noticeList.getJSONObject(i));
        }
        JSONArray roomList = seed.getJSONArray("rooms");
        if (roomList != null) {
            for (int i = 0; i < roomList.size(); i++) {
                s.putRoom(roomList.getJSONObject(i));
            }
        }
        JSONArray siApps = seed.getJSONArray("shareinstall_apps");
        for (int i = 0; siApps != null && i < siApps.size(); i++) {
            s.siApps.put(siApps.getJSONObject(i).getString("appkey"), siApps.getJSONObject(i));
        }
        s.families.load(seed, s);
        JSONArray dynamicList = seed.getJSONArray("dynamics");
        if (dynamicList != null) {
            for (int i = 0; i < dynamicList.size(); i++) {
                s.dynamics.add(dynamicList.getJSONObject(i));
            }
        }
        if (seed.containsKey("dynamic_report_reasons")) {
            s.dynamicReportReasons = seed.getJSONArray("dynamic_report_reasons");
        }
        return s;
    }

    /** Whole years since the birthday "yyyy-MM-dd", as text; "" without one. */
    public static String age(String birthday) {
        if (birthday.length() < 10) {
            return "";
        }
        java.time.LocalDate born = java.time.LocalDate.parse(birthday.substring(0, 10));
        return String.valueOf(java.time.Period.between(born, java.time.LocalDate.now()).getYears());
    }

    /** The star sign of the birthday "yyyy-MM-dd"; "" without one. */
    public static String constellation(String birthday) {
        if (birthday.length() < 10) {
            return "";
        }
        int date = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        for (int i = starts.length - 1; i >= 0; i--) {
            if (date >= starts[i]) {
                return names[i];
            }
        }
        return "摩羯座";
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static void addAll(List<String> to, JSONArray from) {
        if (from != null) {
            for (int i = 0; i < from.size(); i++) {
                to.add(from.getString(i));
            }
        }
    }

    /** A random hex string of the given number of bytes (2 hex digits each). */
    public static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- users ----

    /** The user with this id, or null. */
    public synchronized User user(String id) {
        return users.get(id);
    }

    /** All users, in id order of creation. */
    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The user with this id and token, or null when they do not match. */
    public synchronized User auth(String uid, String token) {
        User u = users.get(uid);
        if (u == null || token == null || token.isEmpty() || !token.equals(u.token)) {
            return null;
        }
        return u;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByAgentCode(String code) {
        for (User u : users.values()) {
            if (!u.agentCode.isEmpty() && u.agentCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** Adds a user with the next id, sex 0, isreg 1 and a new invite code. */
    public synchronized User createUser(String mobile, String nicename, String avatar) {
        long max = 10000;
        for (String id : users.keySet()) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // ids are digits; skip anything else
            }
        }
        User u = new User();
        u.id = String.valueOf(max + 1);
        u.mobile = mobile;
        u.nicename = nicename == null || nicename.isEmpty()
                ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nicename;
        u.avatar = avatar == null ? "" : avatar;
        u.sex = 0;
        u.isreg = 1;
        u.agentCode = newAgentCode();
        users.put(u.id, u);
        return u;
    }

    private String newAgentCode() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            }
            if (userByAgentCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    /** Binds "type:openid" to this user (and unbinds it from anyone else). */
    public synchronized void bindOpenid(User user, String type, String openid) {
        String key = type + ":" + openid;
        for (User u : users.values()) {
            u.openids.remove(key);
        }
        user.openids.add(key);
    }

    // ---- sign-in sessions and SMS codes ----

    /** Starts a pending third-party sign-in; answers its hash. */
    public synchronized String newSession(String type, String openid, String nicename, String avatar) {
        String hash = hex(16);
        sessions.put(hash, new Session(type, openid, nicename, avatar));
        return hash;
    }

    /** The pending sign-in with this hash, or null. */
    public synchronized Session session(String hash) {
        return sessions.get(hash);
    }

    public synchronized void endSession(String hash) {
        sessions.remove(hash);
    }

    /** Issues a new random 6-digit code for this mobile (replacing any earlier one). */
    public synchronized String issueSmsCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The code last issued for this mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void consumeSmsCode(String mobile) {
        smsCodes.remove(mobile);
    }

    // ---- orders ----

    /**
     * The skill order with this id, or null. Its fields are those of seed.json: id, uid (who
     * ordered), liveuid (who serves), status (1 waiting for the server's answer, 2 taken, -3
     * refused), skill_name, svctm.
     */
    public synchronized JSONObject order(String id) {
        return orders.get(id);
    }

    /** Adds a skill order (its fields as those of seed.json). */
    public synchronized void addOrder(JSONObject order) {
        orders.put(order.getString("id"), order);
    }

    /** All skill orders, in seed order. */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders.values());
    }

    // ---- skill classes ----

    /** All skill classes, in seed order. */
    public synchronized List<SkillClass> skillClasses() {
        return new ArrayList<>(skillClasses);
    }

    /** The skill class with this id, or null. */
    public synchronized SkillClass skillClass(String id) {
        for (SkillClass k : skillClasses) {
            if (k.id.equals(id)) {
                return k;
            }
        }
        return null;
    }

    // ---- live rooms and reports ----

    /** The room owned by this uid, or null. */
    public synchronized JSONObject room(String uid) {
        return rooms.get(uid);
    }

    /** The open rooms, in the order they were seeded or opened. */
    public synchronized List<JSONObject> rooms() {
        return new ArrayList<>(rooms.values());
    }

    /** Opens (or replaces) the room of its owner "uid", with the owner's invite code (for sharing the room). */
    public synchronized void putRoom(JSONObject room) {
        User owner = users.get(room.getString("uid"));
        if (owner != null) {
            room.put("inviteCode", owner.agentCode);
        }
        rooms.put(room.getString("uid"), room);
    }

    /** Closes the room of this owner. */
    public synchronized void removeRoom(String uid) {
        rooms.remove(uid);
    }

    public synchronized List<JSONObject> reports() {
        return reports;
    }

    // ---- app config ----

    /** The app config object from seed.json (live: changes show in Home.getConfig). */
    public synchronized JSONObject config() {
        return config;
    }

    // ---- me page ----

    /** The entries of the me page: {title, top, middle, bottom}, each a list of {id, name, thumb}. */
    public synchronized JSONObject meLists() {
        return meLists;
    }

    /** The privacy options: {hide_type, hide_title} each. */
    public synchronized JSONArray privacyOptions() {
        return privacyOptions;
    }
}
