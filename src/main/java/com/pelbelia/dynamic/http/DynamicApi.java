/*
 * Wraps the server's post services as RxJava Observables. Every request goes through params, which
 * first adds the signed-in user's uid and token from AppConfig and then the call's own key and
 * value pairs. list hands the request to ServerApi. first and action shape the result for calls
 * whose list content is not needed. The public methods only choose a service name and its keys.
 */
package com.pelbelia.dynamic.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.radio.CheckEntity;
import com.pelbelia.common.server.ParamBuilder;
import com.pelbelia.common.server.ServerApi;
import com.pelbelia.dynamic.bean.CommitPubDynamicBean;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.DynamicCommentBean;
import com.pelbelia.dynamic.bean.MyDynamicBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The server's post services (area Dynamic) for the signed-in user, as Observables.
 */
public class DynamicApi {

    /**
     * Reads keyValues as alternating key and value, with each key cast to String. For example,
     * ("touid", "5", "p", 2) adds touid=5 and p=2. A lone trailing key is dropped, because the
     * loop needs i + 1 inside the array.
     */
    private static Map<String, Object> params(Object... keyValues) {
        ParamBuilder builder = ParamBuilder.create()
                .add("uid", AppConfig.getInstance().getUid())
                .add("token", AppConfig.getInstance().getToken());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.add((String) keyValues[i], keyValues[i + 1]);
        }
        return builder.build();
    }

    private static <T> Observable<List<T>> list(String service, Class<T> cls, Object... keyValues) {
        return ServerApi.getInstance().getList(service, params(keyValues), cls);
    }

    /** The server's first info item. */
    private static Observable<JSONObject> first(String service, Object... keyValues) {
        // An empty reply gives an empty JSONObject rather than an error, so fastjson's getIntValue
        // then reads 0.
        return list(service, JSONObject.class, keyValues).map(list -> list.isEmpty() ? new JSONObject() : list.get(0));
    }

    /** Emits true once the server accepted the call. */
    private static Observable<Boolean> action(String service, Object... keyValues) {
        // Any reply, even an empty list, becomes true. A failure arrives only as an error from the
        // Observable.
        return list(service, JSONObject.class, keyValues).map(list -> true);
    }

    /** A page of the posts of everyone, newest first, of authors of that sex/age and skill (empty for any). */
    public static Observable<List<DynamicBean>> getDynamicList(String sex, String age, String skillid, int p) {
        // Empty or null filters are all sent as "".
        return list("Dynamic.getDynamicList", DynamicBean.class, "sex", TextUtils.isEmpty(sex) ? "" : sex,
                "age", TextUtils.isEmpty(age) ? "" : age, "skillid", TextUtils.isEmpty(skillid) ? "" : skillid, "p", p);
    }

    /** A page of one user's posts, newest first; the user's own include those under review. */
    public static Observable<List<MyDynamicBean>> getUserDynamicList(String touid, int p) {
        return list("Dynamic.getUserDynamicList", MyDynamicBean.class, "touid", touid, "p", p);
    }

    /** A page of a post's comments, each with its replies. */
    public static Observable<List<DynamicCommentBean>> getComments(String dynamicid, int p) {
        return list("Dynamic.getComments", DynamicCommentBean.class, "dynamicid", dynamicid, "p", p);
    }

    public static Observable<Boolean> publishDynamic(CommitPubDynamicBean bean) {
        // The thumbs are joined with commas, so ["a", "b"] is sent as "a,b".
        return action("Dynamic.setDynamic", "content", bean.getContent(), "type", bean.getResourceType(),
                "thumb", TextUtils.join(",", bean.getThumbs()), "video", bean.getVideo(), "voice", bean.getVoice(),
                "voice_l", bean.getVoice_l(), "location", bean.getLocation(), "skillid", bean.getSkillid());
    }

    /** The signed-in user's own post. */
    public static Observable<Boolean> deleteDynamic(String dynamicid) {
        return action("Dynamic.delDynamic", "dynamicid", dynamicid);
    }

    /** Likes the post, or takes the like back: {islike, likes}. */
    public static Observable<JSONObject> likeDynamic(String dynamicid) {
        return first("Dynamic.addLike", "dynamicid", dynamicid);
    }

    /** As likeDynamic, giving the new islike. */
    public static Observable<Integer> setLike(String dynamicid) {
        // An empty reply gives 0, because first returns an empty object.
        return likeDynamic(dynamicid).map(o -> o.getIntValue("islike"));
    }

    /**
     * Comments on the post (touid its author), or replies to a comment (touid its author,
     * commentid the top comment's id, parentid the one answered).
     */
    public static Observable<Boolean> addComment(String touid, String content, String dynamicid, String commentid, String parentid) {
        return action("Dynamic.setComment", "touid", touid, "content", content, "dynamicid", dynamicid,
                "commentid", commentid, "parentid", parentid);
    }

    /** Likes the comment, or takes the like back: {islike, likes}. */
    public static Observable<JSONObject> setCommentLike(String commentid, String dynamicid) {
        return first("Dynamic.addCommentLike", "commentid", commentid, "dynamicid", dynamicid);
    }

    public static Observable<List<CheckEntity>> getReportReasons() {
        // Sends only uid and token.
        return list("Dynamic.getReportlist", CheckEntity.class);
    }

    public static Observable<Boolean> reportDynamic(String dynamicid, String content) {
        return action("Dynamic.report", "dynamicid", dynamicid, "content", content);
    }
}
