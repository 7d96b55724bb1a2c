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
import com.pelbelia.main.bean.MySkillBean;
import com.pelbelia.main.bean.VisitBean;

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
    public static void getPayList(HttpCallback callback) {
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
}
