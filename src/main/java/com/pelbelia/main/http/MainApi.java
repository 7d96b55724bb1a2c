package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.PhotoBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.http.ApiClient;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.server.ParamBuilder;
import com.pelbelia.common.server.ServerApi;
import com.pelbelia.main.bean.SnapOrderBean;
import com.pelbelia.main.bean.MySkillBean;
import com.pelbelia.main.bean.VisitBean;
import com.pelbelia.main.bean.GreateManBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import com.pelbelia.main.bean.AllSkillBean;

/**
 * The server calls of the main module.
 */
public class MainApi {

    public static void cancel(String tag) {
        ApiClient.getInstance().cancel(tag);
    }

    /** Signs in with a third-party or one-click account; the reply's hash leads to binding a phone. */
    public static void login(String type, String openid, String nicename, String avatar, HttpCallback callback) {
        ApiClient.getInstance().post("Login.userLoginByThird", "login")
                .params("type", type)
                .params("openid", openid)
                .params("nicename", nicename)
                .params("avatar", avatar)
                .execute(callback);
    }

    /** Sends an SMS code to the phone; the reply's code 1 means it was sent. */
    public static void sendCode(String phone, String hash, HttpCallback callback) {
        ApiClient.getInstance().post("Login.getCode", "sendCode")
                .params("mobile", phone)
                .params("hash", hash)
                .execute(callback);
    }

    public static void bindAccount(String pushId, String phone, String hash, String code, HttpCallback callback) {
        ApiClient.getInstance().post("Login.bindPhone", "bindAccount")
                .params("pushid", pushId)
                .params("mobile", phone)
                .params("hash", hash)
                .params("code", code)
                .execute(callback);
    }

    public static void setAgentCode(String code, HttpCallback callback) {
        ApiClient.getInstance().userPost("Agent.setAgent", "setAgentCode")
                .params("code", code)
                .execute(callback);
    }

    public static void getBaseInfo(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getBaseInfo", "getBaseInfo")
                .execute(callback);
    }

    /** @param fieldsJson a JSON object of the user fields to set */
    public static void updateUserInfo(String fieldsJson, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.updateFields", "updateUserInfo")
                .params("fields", fieldsJson)
                .execute(callback);
    }

    /** info: one {hide_type, hide_title, is_hide} per privacy option. */
    public static void getPrivacySettings(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getPrivacy", "getPrivacySettings")
                .execute(callback);
    }

    /** @param isHide 1 hides, 0 shows */
    public static void updatePrivacy(String hideType, int isHide, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.setPrivacy", "updatePrivacy")
                .params("hide_type", hideType)
                .params("is_hide", isHide)
                .execute(callback);
    }

    /** @param isDisturb 1 turns the do-not-disturb option on, 0 off */
    public static void setDisturb(String disturbType, int isDisturb, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.setDisturb", "setDisturb")
                .params("disturb_type", disturbType)
                .params("is_disturb", isDisturb)
                .execute(callback);
    }

    /** The skill classes of the home page's grid. */
    public static void getHomeClass(HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.getHotClass", "getHomeClass")
                .execute(callback);
    }

    /** All skill classes in groups: info [{name, list: [class]}]. */
    public static void getAllGameClass(HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.getClassList", "getAllGameClass")
                .execute(callback);
    }

    /** All skills in groups. */
    public static Observable<List<AllSkillBean>> getAllSkills() {
        return ServerApi.getInstance().getList("Home.getAllSkill", ParamBuilder.create()
                .add("uid", AppConfig.getInstance().getUid())
                .add("token", AppConfig.getInstance().getToken())
                .build(), AllSkillBean.class);
    }

    /** The users who offer this skill class, a page of them. */
    public static void getSkillUsers(String classId, int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.getSkillUsers", "getSkillUsers")
                .params("classid", classId)
                .params("p", p)
                .execute(callback);
    }

    public static void getRecommendList(int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.getRecommend", "getRecommendList")
                .params("p", p)
                .execute(callback);
    }

    /** The users the signed-in user follows. */
    public static void getHomeFollowList(int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.getFollow", "getHomeFollowList")
                .params("p", p)
                .execute(callback);
    }

    /** The users near the signed-in user. */
    public static void getNearList(int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.getNearby", "getNearList")
                .params("p", p)
                .execute(callback);
    }

    /** @param type 0 charm (coins received), 1 wealth (coins spent) */
    public static void getRankList(int type, int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.getRankList", "getRankList")
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /** Users whose name contains the keyword or whose ID it is. */
    public static void searchUser(String keyword, int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.search", "searchUser")
                .params("key", keyword)
                .params("p", p)
                .execute(callback);
    }

    /** Skill classes whose name contains the keyword. */
    public static void searchGame(String keyword, HttpCallback callback) {
        ApiClient.getInstance().userPost("Home.searchClass", "searchGame")
                .params("key", keyword)
                .execute(callback);
    }

    private static Map<String, Object> userParams(Object... keyValues) {
        ParamBuilder builder = ParamBuilder.create()
                .add("uid", AppConfig.getInstance().getUid())
                .add("token", AppConfig.getInstance().getToken());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.add((String) keyValues[i], keyValues[i + 1]);
        }
        return builder.build();
    }

    /** Emits true once the server accepted the call (code 0). */
    private static Observable<Boolean> userAction(String service, Object... keyValues) {
        return ServerApi.getInstance().getList(service, userParams(keyValues), JSONObject.class).map(list -> true);
    }

    /** A user's home page: info [user object with isattent, photo, goddess, ...]. */
    public static void getUserInfo(String toUid, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getUserHome", "getUserInfo")
                .params("touid", toUid)
                .execute(callback);
    }

    /** The signed-in user's home page. */
    public static void getSelfInfo(HttpCallback callback) {
        getUserInfo(AppConfig.getInstance().getUid(), callback);
    }

    /** The signed-in user's profile, handed on when the server sends it. */
    public static void getUserInfo(final PermissionCallback<UserBean> callback) {
        getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    callback.onResult(JSON.parseObject(info[0], UserBean.class));
                }
            }
        });
    }

    public static void getSkills(HttpCallback callback, String toUid) {
        ApiClient.getInstance().userPost("User.getSkills", "getSkills")
                .params("touid", toUid)
                .execute(callback);
    }

    /** The certification badges of a user. */
    public static void getAuths(HttpCallback callback, String toUid) {
        ApiClient.getInstance().userPost("User.getAuths", "getAuths")
                .params("touid", toUid)
                .execute(callback);
    }

    /**
     * A user's wechat, paid with coins: coin 0 asks (9003 = it has a price, 9004 = balance too low),
     * the price agreed pays it.
     */
    public static void getWechat(HttpCallback callback, String toUid, int coin) {
        ApiClient.getInstance().userPost("User.getWechat", "getWechat")
                .params("touid", toUid)
                .params("coin", coin)
                .execute(callback);
    }

    /** info [{money: the price of a wechat, coin: the balance}]. */
    public static void getWechatCoin(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getWechatCoin", "getWechatCoin")
                .execute(callback);
    }

    /** Opens the chat with a goddess, paid with coins in the same way as getWechat. */
    public static void checkChat(HttpCallback callback, int coin, String toUid) {
        ApiClient.getInstance().userPost("User.checkChat", "checkChat")
                .params("touid", toUid)
                .params("coin", coin)
                .execute(callback);
    }

    /** info [{money: the price of a chat, coin: the balance}]. */
    public static void getChatCoin(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getChatCoin", "getChatCoin")
                .execute(callback);
    }

    /** The users this user follows, page p. */
    public static void getFollowList(String toUid, int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getFollowsList", "getFollowList")
                .params("touid", toUid)
                .params("p", p)
                .execute(callback);
    }

    /** This user's fans, page p. */
    public static void getFansList(String toUid, int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getFansList", "getFansList")
                .params("touid", toUid)
                .params("p", p)
                .execute(callback);
    }

    /** The visits to the signed-in user's home page before lastTime ("0" = the newest). */
    public static Observable<List<VisitBean>> getVisitList(String lastTime) {
        return ServerApi.getInstance().getList("User.getVisitList", userParams("lasttime", lastTime), VisitBean.class);
    }

    public static void getReportReasonList(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getReportReasons", "getRepotList")
                .execute(callback);
    }

    public static void reportUser(String toUid, String imgUrl, String desc, String reasonId, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.report", "reportUser")
                .params("touid", toUid)
                .params("thumb", imgUrl)
                .params("content", desc)
                .params("reasonid", reasonId)
                .execute(callback);
    }

    /** Reports the live room of toUid. */
    public static void reportLive(String toUid, String imgUrl, String desc, String reasonId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Live.report", "reportLive")
                .params("liveuid", toUid)
                .params("thumb", imgUrl)
                .params("content", desc)
                .params("reasonid", reasonId)
                .execute(callback);
    }

    /** info [{msg: the rules text, list: [boss]}]; sort1/sort2 pick the order. */
    public static void getBossList(int p, HttpCallback callback, int sort1, int sort2) {
        ApiClient.getInstance().userPost("User.getBossList", "findBossList")
                .params("p", p)
                .params("sort1", sort1)
                .params("sort2", sort2)
                .execute(callback);
    }

    /** A user's album. */
    public static Observable<List<PhotoBean>> getPhotos(String toUid) {
        return ServerApi.getInstance().getList("User.getPhotos", userParams("touid", toUid), PhotoBean.class);
    }

    /** Adds photos to the signed-in user's album; urls joined with commas. */
    public static Observable<Boolean> savePhotos(String urls) {
        return userAction("User.savePhotos", "photos", urls);
    }

    public static Observable<Boolean> deleteAlbumPhoto(String id) {
        return userAction("User.deletePhoto", "id", id);
    }

    /** One page of the signed-in user's orders; type 1 all, another type only orders in that status. */
    public static void getOrderList(HttpCallback callback, int p, int type) {
        ApiClient.getInstance().post("Order.getOrderList", "getOrderList")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("p", p)
                .params("type", type)
                .execute(callback);
    }
    /** info [{status}]: true while a cash-out of this coin type (1 gold coin, 2 diamond) is under review. */
    public static void getCashOutStatus(int coinType, HttpCallback callback) {
        ApiClient.getInstance().userPost("Wallet.getCashOutStatus", "getCashOutStatus")
                .params("coin_type", coinType)
                .execute(callback);
    }

    /** Asks to cash out the whole profit of this coin type. */
    public static void cashOut(int coinType, HttpCallback callback) {
        ApiClient.getInstance().userPost("Wallet.cashOut", "cashOut")
                .params("coin_type", coinType)
                .execute(callback);
    }

    /**
     * The account bill of one month: info [{all: {profit, cash}, list: [record]}].
     *
     * @param type 2 all, 1 recharges, 0 spending
     */
    public static void getWalletRecord(HttpCallback callback, int p, int type, int coinType, String month) {
        walletList("Wallet.getRecord", p, coinType, month).params("type", type).execute(callback);
    }

    /** Income and cash-outs of one month, in the form of getWalletRecord. */
    public static void getDiamondDetail(HttpCallback callback, int p, int coinType, String month) {
        walletList("Wallet.getProfitList", p, coinType, month).execute(callback);
    }

    /** Income of one month, in the form of getWalletRecord. */
    public static void getBeanDetail(HttpCallback callback, int p, int coinType, String month) {
        walletList("Wallet.getIncomeList", p, coinType, month).execute(callback);
    }

    /** Cash-outs of one month, in the form of getWalletRecord. */
    public static void getWithdrawDetail(HttpCallback callback, int p, int coinType, String month) {
        walletList("Wallet.getCashList", p, coinType, month).execute(callback);
    }

    private static PostRequest<String> walletList(String service, int p, int coinType, String month) {
        return ApiClient.getInstance().userPost(service, "walletRecord")
                .params("p", p)
                .params("coin_type", coinType)
                .params("month", month);
    }

    /** The ways to pay a recharge: info [{id (WalletPayer's pay type), name, thumb}]. */
    public static void getRechargePayList(HttpCallback callback) {
        ApiClient.getInstance().userPost("Wallet.getPayList", "getPayList").execute(callback);
    }

    /** info [{authStatus: 0 under review, 1 passed; data: name, mobile, cer_no and the three ID photo urls}]. */
    public static void getAuthInfo(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getAuthInfo", "getAuthInfo")
                .execute(callback);
    }

    /** Makes role (1 skill provider, 2 goddess) the signed-in user's current role. */
    public static void changeRole(HttpCallback callback, int role) {
        ApiClient.getInstance().userPost("User.changeRole", "changeRole")
                .params("role", role)
                .execute(callback);
    }

    /** info [{audio_price, video_price, max_price}]: the signed-in user's call prices per minute. */
    public static void getCallPrice(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getCallPrice", "getCallPrice")
                .execute(callback);
    }

    /** Sets the price per minute of audio (type 2) or video (type 1) calls to the signed-in user. */
    public static void updateCallPrice(int price, int type, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.updateCallPrice", "updateCallPrice")
                .params("price", price)
                .params("type", type)
                .execute(callback);
    }

    /** info [{familylist: the recommended families with their site, sysnotice: the notices}]. */
    public static void getFamilyHome(HttpCallback callback) {
        ApiClient.getInstance().userPost("Family.getHome", "getFamilyHome")
                .execute(callback);
    }

    /** Applies to create a family; it is reviewed before it opens. */
    public static void applyFamily(String name, String summary, String iconUrl, HttpCallback callback) {
        ApiClient.getInstance().userPost("Family.create", "applyFamily")
                .params("name", name)
                .params("summary", summary)
                .params("avatar", iconUrl)
                .execute(callback);
    }

    /** Applies to join a family; code 1002 = the user must pass the real-name check first. */
    public static void applyJoinFamily(HttpCallback callback, int familyId) {
        ApiClient.getInstance().userPost("Family.apply", "apply_family")
                .params("familyid", familyId)
                .execute(callback);
    }

    /** Asks the owner to let the user leave the family. */
    public static void applyQuitFamily(HttpCallback callback, int familyId) {
        ApiClient.getInstance().userPost("Family.quit", "applyQuitFamily")
                .params("familyid", familyId)
                .execute(callback);
    }

    /** The open families that recruit, page p of pageSize. */
    public static void getFamilyRecruitList(int p, HttpCallback callback, int pageSize, int pageIndex) {
        ApiClient.getInstance().userPost("Family.getRecruitList", "getFamilyRecruitList")
                .params("p", p)
                .params("pagesize", pageSize)
                .params("pageindex", pageIndex)
                .execute(callback);
    }

    /** The user's past family searches: {id, history, ...}. */
    public static void getSearchHistory(HttpCallback callback) {
        ApiClient.getInstance().userPost("Family.getSearchHistory", "getSearchHistory")
                .execute(callback);
    }

    /** Families whose name or number holds the keyword; the keyword joins the search history. */
    public static void searchFamily(HttpCallback callback, String keyword, int p, int pageSize) {
        ApiClient.getInstance().userPost("Family.search", "searchFamily")
                .params("keyword", keyword)
                .params("p", p)
                .params("pagesize", pageSize)
                .execute(callback);
    }

    public static void clearSearchHistory(HttpCallback callback) {
        ApiClient.getInstance().userPost("Family.clearSearchHistory", "clearSearchHistory")
                .execute(callback);
    }

    /** The families the user applied to, with the state of each application. */
    public static void getMyFamilyApplyList(HttpCallback callback, int p, int pageSize) {
        ApiClient.getInstance().userPost("Family.getMyApplyList", "getMyFamilyApplyList")
                .params("p", p)
                .params("pagesize", pageSize)
                .execute(callback);
    }

    /** info [{familyinfo, userlist}] of a family. */
    public static void getFamilyDetails(HttpCallback callback, int familyId) {
        ApiClient.getInstance().userPost("Family.getDetails", "getFamilyDetails")
                .params("familyid", familyId)
                .execute(callback);
    }

    /** info [{familyinfo, userlist}] of the user's own family. */
    public static void getMyFamilyDetails(HttpCallback callback) {
        ApiClient.getInstance().userPost("Family.getMyFamily", "getMyFamilyDetails")
                .execute(callback);
    }

    /** The owner removes a member. */
    public static void removeFamilyMember(HttpCallback callback, String uid) {
        ApiClient.getInstance().userPost("Family.removeMember", "removeFamilyMember")
                .params("touid", uid)
                .execute(callback);
    }

    /** info [{familyinfo}] for the family's settings. */
    public static void getFamilyInfo(HttpCallback callback, int familyId) {
        ApiClient.getInstance().userPost("Family.getInfo", "getFamilyInfo")
                .params("familyid", familyId)
                .execute(callback);
    }

    /** The owner changes the family's name, summary and, when coverUrl is not null, its icon. */
    public static void updateFamily(HttpCallback callback, int familyId, String name, String summary, String coverUrl) {
        PostRequest<String> request = ApiClient.getInstance().userPost("Family.update", "updateFamily")
                .params("familyid", familyId)
                .params("name", name)
                .params("summary", summary);
        if (coverUrl != null) {
            request.params("avatar", coverUrl);
        }
        request.execute(callback);
    }

    /** The owner dissolves the family. */
    public static void dissolveFamily(HttpCallback callback) {
        ApiClient.getInstance().userPost("Family.dissolve", "dissolveFamily")
                .execute(callback);
    }

    /** The requests to a family: type 1 to join, 2 to leave; each {id (the request's), user_id, user_nicename, avatar}. */
    public static void getFamilyApplyList(HttpCallback callback, int familyId, int type) {
        ApiClient.getInstance().userPost("Family.getApplyList", "getFamilyApplyList")
                .params("familyid", familyId)
                .params("type", type)
                .execute(callback);
    }

    /** The owner answers a request: type 1 agrees, 2 refuses. */
    public static void auditFamilyApply(HttpCallback callback, String applyId, int type) {
        ApiClient.getInstance().userPost("Family.audit", "auditFamilyApply")
                .params("id", applyId)
                .params("type", type)
                .execute(callback);
    }

    /** The owner's family's flow on a day (yyyy-MM-dd) in coins (1) or diamonds (2); code 1 = found. */
    public static void getFlowStatistics(HttpCallback callback, String date, String toUid, int coinType) {
        PostRequest<String> request = ApiClient.getInstance().userPost("Family.getFlowStatistics", "getFlowStatistics")
                .params("date", date)
                .params("coin_type", coinType);
        if (toUid != null) {
            request.params("touid", toUid);
        }
        request.execute(callback);
    }

    /** The owner gives a member coins from the owner's balance; code 1 = given. */
    public static void giveFamilyAward(HttpCallback callback, String uid, String amount, String remark) {
        ApiClient.getInstance().userPost("Family.giveAward", "giveFamilyAward")
                .params("touid", uid)
                .params("money", amount)
                .params("remark", remark)
                .execute(callback);
    }

    /** info [{reward: the month's total, list}] of the awards the owner gave in a month (yyyy-MM). */
    public static void getAwardSendRecord(HttpCallback callback, String month, String toUid) {
        PostRequest<String> request = ApiClient.getInstance().userPost("Family.getAwardRecord", "getAwardSendRecord")
                .params("month", month);
        if (toUid != null) {
            request.params("touid", toUid);
        }
        request.execute(callback);
    }

    /** The owner's profit from a member since a day, page p. */
    public static void getFamilyProfitDetails(HttpCallback callback, String startTime, int p, int pageSize, String toUid, int coinType) {
        ApiClient.getInstance().userPost("Family.getProfitDetails", "getFamilyProfitDetails")
                .params("starttime", startTime)
                .params("p", p)
                .params("pagesize", pageSize)
                .params("touid", toUid)
                .params("coin_type", coinType)
                .execute(callback);
    }

    /** The recommendation seats on sale (a FamilyRecSeatBean). */
    public static void getFamilyRecommendSeat(HttpCallback callback) {
        ApiClient.getInstance().userPost("Family.getRecommendSeat", "familyRecommendSeat")
                .execute(callback);
    }

    /** Buys a recommendation seat for the family with the owner's coins. */
    public static void buySeat(String familyId, String seatId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Family.buySeat", "buySeat")
                .params("familyid", familyId)
                .params("seatid", seatId)
                .execute(callback);
    }

    /** The recommendation seats the family bought. */
    public static void getSeatLog(HttpCallback callback, int familyId) {
        ApiClient.getInstance().userPost("Family.getSeatLog", "getSeatLog")
                .params("familyid", familyId)
                .execute(callback);
    }

    /** The open families, page p; sort1 and sort2 choose the order (1, 1 = newest first). */
    public static void getFamilyList(int p, HttpCallback callback, int sort1, int sort2) {
        ApiClient.getInstance().userPost("Family.getList", "getFamilyList")
                .params("p", p)
                .params("sort1", sort1)
                .params("sort2", sort2)
                .execute(callback);
    }

    /** The owner's family's bonus of a month (yyyy-MM): code 1, info [{born_all, list of {addtime, total, bonus} per day}]. */
    public static void getFamilyBonusDetails(HttpCallback callback, String month, String toUid) {
        PostRequest<String> request = ApiClient.getInstance().userPost("Family.getBonusDetails", "getFamilyBonusDetails")
                .params("month", month);
        if (toUid != null) {
            request.params("touid", toUid);
        }
        request.execute(callback);
    }

    /** info [Order]: an order the signed-in user placed, with the provider as its user_*. */
    public static void getOrderDetail(String orderId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.getOrderDetail", "getOrderDetail")
                .params("orderid", orderId)
                .execute(callback);
    }

    /** info [Order]: an order the signed-in user serves, with the buyer as its user_*, the fee and the profit. */
    public static void getReceivedOrderDetail(String orderId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.getReceivedOrderDetail", "getOrderDetail")
                .params("orderid", orderId)
                .execute(callback);
    }


    /** Sends the signed-in user's real name and ID card number for the real-name check. */
    public static void authenticate(String name, String idNo, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.setAuth", "authenticate")
                .params("real_name", name)
                .params("cer_no", idNo)
                .execute(callback);
    }

    /** The skill classes in groups with the signed-in user's application of each: info [{name, list: [{id, name, thumb, status, kind}]}]. */
    public static void getUserSkill(HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.getUserSkill", "getUserSkill")
                .execute(callback);
    }

    /** A page of the signed-in user's skills: info [{openskill, list: [skill]}]. */
    public static void getSkillList(int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.getSkillList", "getSkillList")
                .params("p", p)
                .execute(callback);
    }

    /** Opens or closes taking orders in one skill: info [{isOpenSkill}]. */
    public static void setSkillOpen(String skillId, boolean open, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.setSkillSwitch", "setSkillOpen")
                .params("skillid", skillId)
                .params("isswitch", open ? 1 : 0)
                .execute(callback);
    }

    /** Turns the online order-taking mode on (1) or off (0). */
    public static void setOnlineMode(int mode, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.setOpenSkill", "setOnlineMode")
                .params("isopen", mode)
                .execute(callback);
    }

    /** The labels a skill may carry: info [{id, name}]. */
    public static void getSkillLabels(String skillId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.getSkillLabel", "getSkillLabel")
                .params("skillid", skillId)
                .execute(callback);
    }

    /** The buyer rates a done order: stars 1..5 and the chosen label ids ("3,7,"). */
    public static void evaluateOrder(String orderId, String stars, String labelIds, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.evaluateOrder", "evaluateOrder")
                .params("orderid", orderId)
                .params("star", stars)
                .params("label", labelIds)
                .execute(callback);
    }

    /** The provider rates the buyer of a done order. */
    public static void evaluateUser(String orderId, String stars, String content, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.evaluateUser", "evaluateUser")
                .params("orderid", orderId)
                .params("star", stars)
                .params("content", content)
                .execute(callback);
    }

    /** The buyer cancels an order not yet accepted; the coins go back. */
    public static void cancelOrder(String orderId, String reason, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.cancelOrder", "cancelOrder")
                .params("orderid", orderId)
                .params("reason", reason)
                .execute(callback);
    }

    /** info [{id, content}]: the reasons a buyer may give for a refund. */
    public static void getRefundReasons(HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.getRefundReasons", "getRefundReasons").execute(callback);
    }

    /** The buyer asks for a refund of an accepted order; imgs are image urls, comma separated. */
    public static void applyRefund(String orderId, String reason, String remark, String imgs, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.applyRefund", "applyRefund")
                .params("orderid", orderId)
                .params("reason", reason)
                .params("remarks", remark)
                .params("imgs", imgs)
                .execute(callback);
    }

    /** info [{skill_thumb, skill_name, svctm, reason, remarks, refund_addtime}]: the refund asked for an order. */
    public static void getRefundInfo(String orderId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.getRefundInfo", "getRefundInfo")
                .params("orderid", orderId)
                .execute(callback);
    }

    /** The provider agrees to the refund asked; the coins go back to the buyer. */
    public static void agreeRefund(String orderId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.agreeRefund", "agreeRefund")
                .params("orderid", orderId)
                .execute(callback);
    }

    /** The provider refuses the refund asked; the buyer may then appeal. */
    public static void refuseRefund(String orderId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.refuseRefund", "refuseRefund")
                .params("orderid", orderId)
                .execute(callback);
    }

    /** info [{id, content}]: the reasons a buyer may give for an appeal. */
    public static void getRefuseReasons(HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.getAppealReasons", "getRefuseReasons").execute(callback);
    }

    /** The buyer appeals a refused refund with a reason, a remark and a proof image url. */
    public static void appeal(String orderId, String reason, String remark, String certUrl, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.appeal", "appeal")
                .params("orderid", orderId)
                .params("reason", reason)
                .params("remarks", remark)
                .params("thumb", certUrl)
                .execute(callback);
    }

    /** One page of the flash orders the signed-in buyer published, newest first. */
    public static Observable<List<SnapOrderBean>> getDispatchOrderList(int p) {
        return ServerApi.getInstance().getList("Drip.getDispatchOrderList", userParams("p", p), SnapOrderBean.class);
    }

    /** Publishes a flash order: info [{dripid}]. */
    public static void createDripOrder(String skillId, String nums, String svctm, String des, HttpCallback callback) {
        ApiClient.getInstance().userPost("Drip.createDripOrder", "createDripOrder")
                .params("skillid", skillId)
                .params("nums", nums)
                .params("svctm", svctm)
                .params("des", des)
                .execute(callback);
    }

    /** The order hall: open flash orders of the signed-in provider's skills, after lastId ("0" from the start). */
    public static Observable<List<SnapOrderBean>> getSnapOrderList(String lastId) {
        return ServerApi.getInstance().getList("Drip.getSnapOrderList", userParams("lastid", lastId), SnapOrderBean.class);
    }

    /** The signed-in provider grabs a flash order of the hall; the buyer then chooses among those who grabbed it. */
    public static Observable<Boolean> grabOrder(String dripId) {
        return userAction("Drip.grabOrder", "dripid", dripId);
    }

    /** Completes an order (the same service as ImApi.completeOrder), as an Observable. */
    public static Observable<Boolean> completeOrder(String orderId) {
        return userAction("Order.CompleteOrder", "orderid", orderId);
    }

    /** info [{paylist: [{id (0 the coin balance), name, thumb}], coin}]: the ways to pay an order and the signed-in user's coins. */
    public static void getPayList(HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.getPayList", "getPayList").execute(callback);
    }

    /**
     * The buyer chooses liveUid for the flash order dripId and places the order, paid with payId
     * (0 the coin balance, paid at once): info [{orderno, total}].
     */
    public static Observable<JSONObject> createOrder(String dripId, String liveUid, String payId) {
        return ServerApi.getInstance().getList("Order.createOrder", userParams("dripid", dripId, "liveuid", liveUid, "payid", payId), JSONObject.class)
                .map(list -> list.get(0));
    }

    /** info [SnapDripOrderinfo]: a flash order of the signed-in buyer and the time left to choose. */
    public static void getDripOrderInfo(String dripId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Drip.getDripOrderInfo", "getDripOrderInfo")
                .params("dripid", dripId)
                .execute(callback);
    }

    /** info [GodManBean]: the providers who grabbed the signed-in buyer's flash order. */
    public static void getMatchGodList(String dripId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Drip.getMatchGodList", "matchGodList")
                .params("dripid", dripId)
                .execute(callback);
    }

    /** The buyer withdraws a flash order no provider was chosen for. */
    public static void cancelDripOrder(String dripId, String reason, HttpCallback callback) {
        ApiClient.getInstance().userPost("Drip.cancelDripOrder", "cancelDripOrder")
                .params("dripid", dripId)
                .params("reason", reason)
                .execute(callback);
    }

    /**
     * info [{loading_gif, time, drip_time, count}]: the signed-in buyer's open flash order while
     * providers are told of it: the matching window and the seconds waited, and how many were told.
     */
    public static void getMatchingGodInfo(HttpCallback callback) {
        ApiClient.getInstance().userPost("Drip.getMatchingGodInfo", "matchingGod").execute(callback);
    }

    /** The prices a skill may be offered at: info [{coin, canuse}]. */
    public static void getSkillPrices(String skillId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.getSkillPrice", "getSkillPrice")
                .params("skillid", skillId)
                .execute(callback);
    }

    /** Which price each order count allows: info [{coin, orders}]. */
    public static void getSkillPriceTips(String skillId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.getSkillPriceInfo", "getSkillPriceInfo")
                .params("skillid", skillId)
                .execute(callback);
    }

    /** Applies for a skill with a sample image or voice clip (and its length in seconds). */
    public static void submitSkillAuth(String skillId, String imgUrl, String voiceUrl, int voiceSec, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.setSkillAuth", "submitSkillAuth")
                .params("skillid", skillId)
                .params("thumb", imgUrl == null ? "" : imgUrl)
                .params("voice", voiceUrl == null ? "" : voiceUrl)
                .params("voice_l", voiceSec)
                .execute(callback);
    }

    /** Sets the price of one of the signed-in user's skills. */
    public static void setSkillPrice(String skillId, String coin, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.setSkillPrice", "setSkillPrice")
                .params("skillid", skillId)
                .params("coin", coin)
                .execute(callback);
    }

    /** Sets the labels (ids joined by commas) of one of the signed-in user's skills. */
    public static void setSkillLabels(String skillId, String labelIds, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.setSkillLabel", "setSkillLabel")
                .params("skillid", skillId)
                .params("labels", labelIds)
                .execute(callback);
    }

    /** info [{audio_price, video_price, max_price, online, pic (JSON array of urls)}]: the signed-in user's call settings. */
    public static void getCallSettingInfo(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getCallSetting", "getCallSettingInfo")
                .execute(callback);
    }

    /** Saves the call prices (-1 not offered), the cover photos and the online flag; replies as getCallSettingInfo. */
    public static void updateCallSetting(int audio, int video, String photosJson, int online, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.setCallSetting", "updateCallSetting")
                .params("audio_price", audio)
                .params("video_price", video)
                .params("pic", photosJson)
                .params("online", online)
                .execute(callback);
    }

    /** A page of chat hosts of a call-matching tab (1 recommended, 2 video, 3 newcomers). */
    public static void getCallList(int type, int p, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getCallList", "getCallList")
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /** One chat host of the call-matching lists: info [host, with all photos (pic)]. */
    public static void getCallListDetail(String id, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getCallDetail", "getCallListDetail")
                .params("touid", id)
                .execute(callback);
    }

    /** The signed-in user's skills: [{id, skillname}]. */
    public static Observable<List<MySkillBean>> getMySkills() {
        return ServerApi.getInstance().getList("Skill.getMySkills", userParams(), MySkillBean.class);
    }

    /** info [the signed-in user's object with goddess_status (-1 never applied, 0 under review, 1 passed, 2 refused), goddess, goddess_tags, resident_city, height, weight, wechat]. */
    public static void getGoddessInfo(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getGoddessInfo", "getGoddessInfo")
                .execute(callback);
    }

    /** The tags a goddess may pick for whom she looks for: info [{id, tag}]. */
    public static void getGoddessTags(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getGoddessTags", "getGoddessTags")
                .execute(callback);
    }

    /** Applies for the goddess certification with a photo; tags are ids joined by commas. */
    public static void submitPhotoCertification(String city, String height, String weight, String wechat, String tags, String photoUrl, HttpCallback callback) {
        goddessCertification(city, height, weight, wechat, tags)
                .params("thumb", photoUrl)
                .execute(callback);
    }

    /** Applies for the goddess certification with a video and its cover. */
    public static void submitVideoCertification(String city, String height, String weight, String wechat, String tags, String videoUrl, String videoThumb, HttpCallback callback) {
        goddessCertification(city, height, weight, wechat, tags)
                .params("video", videoUrl)
                .params("video_t", videoThumb)
                .execute(callback);
    }

    private static PostRequest<String> goddessCertification(String city, String height, String weight, String wechat, String tags) {
        return ApiClient.getInstance().userPost("User.setGoddess", "setGoddess")
                .params("resident_city", city)
                .params("height", height)
                .params("weight", weight)
                .params("wechat", wechat)
                .params("tags", tags);
    }

    /** The providers who grabbed the caller's flash order dripId, after the one with lastId ("0" = from the first). */
    public static Observable<List<GreateManBean>> getGreatManList(String dripId, String lastId) {
        return ServerApi.getInstance().getList("Drip.getGreatManList", userParams("dripid", dripId, "lastid", lastId), GreateManBean.class);
    }
}
