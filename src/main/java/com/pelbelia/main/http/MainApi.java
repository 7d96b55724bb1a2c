package com.pelbelia.main.http;

import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.http.ApiClient;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.server.ParamBuilder;
import com.pelbelia.common.server.ServerApi;
import com.pelbelia.main.bean.AllSkillBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * The server calls of the main module.
 */
public class MainApi {

    public static void cancel(String tag) {
        ApiClient.getInstance().cancel(tag);
    }

    /** A call of the signed-in user: sends uid and token. */
    private static PostRequest<String> userPost(String service, String tag) {
        return ApiClient.getInstance().post(service, tag)
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken());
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
        userPost("Agent.setAgent", "setAgentCode")
                .params("code", code)
                .execute(callback);
    }

    public static void getBaseInfo(HttpCallback callback) {
        userPost("User.getBaseInfo", "getBaseInfo")
                .execute(callback);
    }

    /** @param fieldsJson a JSON object of the user fields to set */
    public static void updateUserInfo(String fieldsJson, HttpCallback callback) {
        userPost("User.updateFields", "updateUserInfo")
                .params("fields", fieldsJson)
                .execute(callback);
    }

    /** info: one {hide_type, hide_title, is_hide} per privacy option. */
    public static void getPrivacySettings(HttpCallback callback) {
        userPost("User.getPrivacy", "getPrivacySettings")
                .execute(callback);
    }

    /** @param isHide 1 hides, 0 shows */
    public static void updatePrivacy(String hideType, int isHide, HttpCallback callback) {
        userPost("User.setPrivacy", "updatePrivacy")
                .params("hide_type", hideType)
                .params("is_hide", isHide)
                .execute(callback);
    }

    /** @param isDisturb 1 turns the do-not-disturb option on, 0 off */
    public static void setDisturb(String disturbType, int isDisturb, HttpCallback callback) {
        userPost("User.setDisturb", "setDisturb")
                .params("disturb_type", disturbType)
                .params("is_disturb", isDisturb)
                .execute(callback);
    }

    /** The skill classes of the home page's grid. */
    public static void getHomeClass(HttpCallback callback) {
        userPost("Home.getHotClass", "getHomeClass")
                .execute(callback);
    }

    /** All skill classes in groups: info [{name, list: [class]}]. */
    public static void getAllGameClass(HttpCallback callback) {
        userPost("Home.getClassList", "getAllGameClass")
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
        userPost("Home.getSkillUsers", "getSkillUsers")
                .params("classid", classId)
                .params("p", p)
                .execute(callback);
    }

    public static void getRecommendList(int p, HttpCallback callback) {
        userPost("Home.getRecommend", "getRecommendList")
                .params("p", p)
                .execute(callback);
    }

    /** The users the signed-in user follows. */
    public static void getHomeFollowList(int p, HttpCallback callback) {
        userPost("Home.getFollow", "getHomeFollowList")
                .params("p", p)
                .execute(callback);
    }

    /** The users near the signed-in user. */
    public static void getNearList(int p, HttpCallback callback) {
        userPost("Home.getNearby", "getNearList")
                .params("p", p)
                .execute(callback);
    }

    /** @param type 0 charm (coins received), 1 wealth (coins spent) */
    public static void getRankList(int type, int p, HttpCallback callback) {
        userPost("Home.getRankList", "getRankList")
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /** Users whose name contains the keyword or whose ID it is. */
    public static void searchUser(String keyword, int p, HttpCallback callback) {
        userPost("Home.search", "searchUser")
                .params("key", keyword)
                .params("p", p)
                .execute(callback);
    }

    /** Skill classes whose name contains the keyword. */
    public static void searchGame(String keyword, HttpCallback callback) {
        userPost("Home.searchClass", "searchGame")
                .params("key", keyword)
                .execute(callback);
    }
}
