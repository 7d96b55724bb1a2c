/*
 * Exposes the live-room server calls as RxJava Observables. Nearly every call goes through
 * ServerApi.getList with parameters built from userParams, which adds the signed-in uid and token.
 * Each reply is shaped in one of three ways: the list as it came, its first item through first (an
 * error when the list is empty), or true once the call completes. setUserBan alone posts its
 * request directly and emits the whole reply together with its code.
 */
package com.pelbelia.live.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.http.ApiClient;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.server.entity.BaseResponse;
import com.pelbelia.common.server.entity.Data;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.server.ParamBuilder;
import com.pelbelia.common.server.ServerApi;
import com.pelbelia.live.bean.ApplyHostInfo;
import com.pelbelia.live.bean.ListBean;
import com.pelbelia.live.bean.LiveSetInfo;
import com.pelbelia.live.bean.OpenLiveCommitBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The server calls of the live rooms.
 */
public class LiveApi {

    /**
     * Every request starts from this builder, so the uid and token are read when the request is
     * built, and callers add their own keys on top.
     */
    private static ParamBuilder userParams() {
        return ParamBuilder.create()
                .add("uid", AppConfig.getInstance().getUid())
                .add("token", AppConfig.getInstance().getToken());
    }

    /** The rooms the signed-in user collected, page p (from 1). */
    public static Observable<List<LiveBean>> getCollectList(int p) {
        // Returns the page list as it came, with no error for an empty page.
        return ServerApi.getInstance().getList("Live.getCollectList", userParams().add("p", p).build(), LiveBean.class);
    }

    /** The room of this owner and stream, as it is now. */
    public static Observable<LiveBean> getLiveInfo(String liveUid, String stream) {
        // Unlike first, an empty reply gives a new empty LiveBean instead of an error, so
        // subscribers must handle blank fields.
        return ServerApi.getInstance()
                .getList("Live.getLiveInfo", userParams().add("liveuid", liveUid).add("stream", stream).build(), LiveBean.class)
                .map(list -> list.isEmpty() ? new LiveBean() : list.get(0));
    }

    /** The open rooms, page p (from 1), of this list kind (1 the hall). */
    public static Observable<List<LiveBean>> getLiveList(int p, int type) {
        // Sends both the page and the list kind, and returns the page list as it came.
        return ServerApi.getInstance().getList("Live.getLiveList", userParams().add("p", p).add("type", type).build(), LiveBean.class);
    }

    /** The signed-in user's room settings and the backgrounds and room types to pick from. */
    public static Observable<LiveSetInfo> getLiveSet() {
        // first turns an empty reply into an error, so a missing settings object arrives through
        // onError.
        return first(ServerApi.getInstance().getList("Live.getLiveSet", userParams().build(), LiveSetInfo.class));
    }

    /** Opens a room of the signed-in user with these settings; the reply is the room. */
    public static Observable<LiveBean> createLive(OpenLiveCommitBean bean) {
        // Sends the same fields as updateLive plus the room type, which only a new room sends.
        return first(ServerApi.getInstance().getList("Live.createLive", roomParams(bean).add("type", bean.getLiveType()).build(), LiveBean.class));
    }

    /** Changes the settings of the signed-in user's room. */
    public static Observable<Boolean> updateLive(OpenLiveCommitBean bean) {
        // The reply list is ignored; true only means the call completed without an error.
        return ServerApi.getInstance().getList("Live.updateLive", roomParams(bean).build(), Object.class).map(list -> true);
    }

    /** The signed-in user's host qualification. */
    public static Observable<ApplyHostInfo> getApplyInfo() {
        return first(ServerApi.getInstance().getList("Live.getApplyInfo", userParams().build(), ApplyHostInfo.class));
    }

    /** Applies for host qualification with a voice clip of this length (seconds) at this url. */
    public static Observable<Boolean> applyHost(int seconds, String url) {
        // The length in seconds goes as length and the clip url as voice; success maps to true,
        // whatever the reply holds.
        return ServerApi.getInstance().getList("Live.applyHost", userParams().add("length", seconds).add("voice", url).build(), Object.class)
                .map(list -> true);
    }

    /** Bans (action BAN_CHAT) or lets talk again touid in the chat of liveUid's room; the whole reply, whatever its code. */
    public static Observable<BaseResponse<JSONObject>> setUserBan(String liveUid, String touid, int action) {
        // The parameters are built before subscribing, so the uid and token are those at call
        // time, not at subscription.
        Map<String, Object> params = userParams().add("liveuid", liveUid).add("touid", touid).add("action", action).build();
        return Observable.create(emitter -> {
            // The request is posted directly through ApiClient, so the reply's code and message
            // are kept in the emitted response.
            PostRequest<String> request = ApiClient.getInstance().post("Live.setUserBan", "Live.setUserBan");
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Every value is sent as text, so an int action of 1 goes as "1".
                request.params(param.getKey(), String.valueOf(param.getValue()));
            }
            request.execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    Data<JSONObject> data = new Data<>();
                    data.setCode(code);
                    data.setMsg(msg);
                    // Only the first info entry is parsed, and an empty info leaves the data's
                    // info null.
                    data.setInfo(info.length > 0 ? JSON.parseObject(info[0]) : null);
                    BaseResponse<JSONObject> response = new BaseResponse<>();
                    response.setData(data);
                    emitter.onNext(response);
                    emitter.onComplete();
                }

                @Override
                public void onError() {
                    // tryOnError drops the error when the subscriber is already gone, instead of
                    // passing it to RxJava's global error handler.
                    emitter.tryOnError(new Exception("Live.setUserBan failed"));
                }
            });
        });
    }

    /** Who gave the most coins in liveUid's room (or in all rooms when null), page p. */
    public static Observable<List<ListBean>> getContributionList(String liveUid, int p) {
        // A null liveUid is sent as an empty value, which the method comment takes to mean all
        // rooms.
        return ServerApi.getInstance().getList("Live.getContributionList",
                userParams().add("liveuid", liveUid == null ? "" : liveUid).add("p", p).build(), ListBean.class);
    }

    /** The users who received the most coins, page p. */
    public static Observable<List<ListBean>> getCharmList(int p) {
        // Sends the rank endpoint a fixed type of 0 along with the page number.
        return ServerApi.getInstance().getList("Home.getRankList", userParams().add("type", 0).add("p", p).build(), ListBean.class);
    }

    /**
     * Holds the room fields shared by createLive and updateLive. Title and notice are turned to
     * text with toString, so both must be set.
     */
    private static ParamBuilder roomParams(OpenLiveCommitBean bean) {
        return userParams().add("title", bean.getTitle().toString()).add("des", bean.getNotice().toString())
                .add("thumb", bean.getConver()).add("bgid", bean.getRoomBgId()).add("bg", bean.getRoomBg())
                .add("mikeform", bean.getMikeform()).add("is_hide", bean.getIs_hide());
    }

    /**
     * Keeps the first item of a list reply; an empty list becomes a "no data" error delivered to
     * onError.
     */
    private static <T> Observable<T> first(Observable<List<T>> list) {
        return list.map(items -> {
            if (items.isEmpty()) {
                throw new Exception("no data");
            }
            return items.get(0);
        });
    }

    /** The host puts touid on seat sitId (from 1) of liveUid's room. */
    public static Observable<Boolean> upMic(String liveUid, String touid, String sitId, String stream) {
        // Runs upMicAt and reduces the returned seat to true.
        return upMicAt(liveUid, touid, sitId, stream).map(seat -> true);
    }

    /** Puts touid on seat sitId (from 1; "0" the first free one) of the room; the reply is the seat. */
    public static Observable<String> upMicAt(String liveUid, String touid, String sitId, String stream) {
        // Reads sitid from the first reply object, so a request for "0" tells which seat was
        // taken, for example "3".
        return first(ServerApi.getInstance().getList("Live.upMic", userParams().add("liveuid", liveUid).add("touid", touid)
                .add("sitid", sitId).add("stream", stream).build(), JSONObject.class)).map(o -> o.getString("sitid"));
    }

    /** Applies for a seat in the room; the reply is the free seat asked for. */
    public static Observable<String> applyLinkMic(String liveUid, String stream) {
        // Like upMicAt, this reads sitid from the first reply object, and an empty reply arrives
        // as an error.
        return first(ServerApi.getInstance().getList("Live.applyLinkMic", userParams().add("liveuid", liveUid)
                .add("stream", stream).build(), JSONObject.class)).map(o -> o.getString("sitid"));
    }

    /** Frees the seat touid holds. */
    public static Observable<Boolean> leaveLinkMic(String touid) {
        // Only touid is sent, with no room or stream; success maps to true.
        return ServerApi.getInstance().getList("Live.leaveLinkMic", userParams().add("touid", touid).build(), Object.class)
                .map(list -> true);
    }

    /** What the dispatch room of liveUid (host hostUid) takes orders for. */
    public static Observable<String> getOrderTip(String liveUid, String hostUid, String stream) {
        // Returns the tip text from the first reply object; a reply without it gives null.
        return first(ServerApi.getInstance().getList("Live.getOrderTip", userParams().add("liveuid", liveUid)
                .add("hostuid", hostUid).add("stream", stream).build(), JSONObject.class)).map(o -> o.getString("tip"));
    }

    /** Reports the room's stream state (1 live). */
    public static Observable<Boolean> changeLiveStatus(int status, String liveUid, String stream) {
        // The status goes as an int, and success maps to true.
        return ServerApi.getInstance().getList("Live.changeLiveStatus", userParams().add("status", status)
                .add("liveuid", liveUid).add("stream", stream).build(), Object.class).map(list -> true);
    }

    /** Page p of the seat applications (queue) of liveUid's room, with the signed-in user's place. */
    public static Observable<com.pelbelia.live.bean.ApplyResult> applyMic(String liveUid, String stream, int p) {
        // Passing sex 0 takes all applicants.
        return applyMic(liveUid, stream, p, 0);
    }

    /** The same, only the applicants of this sex (0 all). */
    public static Observable<com.pelbelia.live.bean.ApplyResult> applyMic(String liveUid, String stream, int p, int sex) {
        // Expects a single ApplyResult object holding the page and the user's place; an empty
        // reply is an error.
        return first(ServerApi.getInstance().getList("Live.applyMic", userParams().add("liveuid", liveUid)
                .add("stream", stream).add("p", p).add("sex", sex).build(), com.pelbelia.live.bean.ApplyResult.class));
    }

    /** The admins of room liveId. */
    public static Observable<com.pelbelia.live.bean.ApplyResult> getHostList(String liveId) {
        // The list comes wrapped in one ApplyResult object, as in applyMic, and first unwraps it.
        return first(ServerApi.getInstance().getList("Live.getHostList", userParams().add("liveuid", liveId).build(),
                com.pelbelia.live.bean.ApplyResult.class));
    }

    /** Makes userId an admin of room liveId; the reply is that user. */
    public static Observable<com.pelbelia.common.bean.UserBean> addHost(String liveId, String userId) {
        // first unwraps the single UserBean of the reply, and an empty reply arrives as an error.
        return first(ServerApi.getInstance().getList("Live.addHost", userParams().add("liveuid", liveId).add("touid", userId).build(),
                com.pelbelia.common.bean.UserBean.class));
    }

    /** touid is no longer an admin of room liveId. */
    public static Observable<Boolean> removeHost(String liveId, String touid) {
        // Success maps to true, whatever the reply holds.
        return ServerApi.getInstance().getList("Live.removeHost", userParams().add("liveuid", liveId).add("touid", touid).build(),
                Object.class).map(list -> true);
    }

    /** The seat uid holds in liveUid's room ({sitid}, "0" none), the whole reply. */
    public static Observable<BaseResponse<JSONObject>> getLinkInfo(String liveUid, String uid) {
        // Only info is filled in; the response's code and message are not set here.
        return first(ServerApi.getInstance().getList("Live.getLinkInfo", userParams().add("liveuid", liveUid).add("touid", uid).build(),
                JSONObject.class)).map(o -> {
            Data<JSONObject> data = new Data<>();
            data.setInfo(o);
            BaseResponse<JSONObject> response = new BaseResponse<>();
            response.setData(data);
            return response;
        });
    }

    /** Whether uid holds a seat (reqId: the seat asked for, "0" any). */
    public static Observable<Boolean> getLinkStatus(String uid, String reqId) {
        // Worked cases: sitid "3" gives true with reqId "0" or "3" and false with "2", and sitid
        // "0" always gives false. Unlike getLinkInfo, no liveuid is sent.
        return first(ServerApi.getInstance().getList("Live.getLinkInfo", userParams().add("touid", uid).build(), JSONObject.class))
                .map(o -> !"0".equals(o.getString("sitid")) && ("0".equals(reqId) || o.getString("sitid").equals(reqId)));
    }

    /** The seat touid holds in the room of stream ({sitid}). */
    public static Observable<JSONObject> getLinkDetail(String stream, String touid, String roomnum) {
        // Uses the same endpoint as getLinkInfo, keyed by stream and roomnum instead of liveuid,
        // and returns the raw object.
        return first(ServerApi.getInstance().getList("Live.getLinkInfo", userParams().add("stream", stream).add("touid", touid)
                .add("roomnum", roomnum).build(), JSONObject.class));
    }

    /** How many are in the room now. */
    public static Observable<Integer> getLiveNums(String liveUid, String stream) {
        // fastjson's getIntValue gives 0 when nums is missing.
        return first(ServerApi.getInstance().getList("Live.getLiveNums", userParams().add("liveuid", liveUid).add("stream", stream).build(),
                JSONObject.class)).map(o -> o.getIntValue("nums"));
    }

    /** In a friend room's choosing stage, picks the guest on seat sitId (from 1) of liveUid's room. */
    public static Observable<Boolean> selectSeat(String liveUid, String stream, String sitId) {
        // The seat number goes as text, and success maps to true.
        return ServerApi.getInstance().getList("Live.selectSeat", userParams().add("liveuid", liveUid)
                .add("stream", stream).add("sitid", sitId).build(), Object.class).map(list -> true);
    }

    /** The room of owner liveUid as it is now (its notice, title, settings). */
    public static Observable<LiveBean> getLiveDetail(String liveUid) {
        // Unlike getLiveInfo, an empty reply here is an error rather than an empty LiveBean.
        return first(ServerApi.getInstance().getList("Live.getLiveDetail", userParams().add("liveuid", liveUid).build(), LiveBean.class));
    }

    /** The host changes the notice of room liveUid. */
    public static Observable<Boolean> updateDescription(String liveUid, String des) {
        // Success maps to true, and the new notice is not echoed back.
        return ServerApi.getInstance().getList("Live.updateDescription", userParams().add("liveuid", liveUid).add("des", des).build(),
                Object.class).map(list -> true);
    }

    /** The users in liveUid's room now, page p. */
    public static Observable<List<com.pelbelia.live.bean.LiveUserBean>> getOnlineUsers(String liveUid, String stream, int p) {
        // Returns the page list as it came, with no error for an empty page.
        return ServerApi.getInstance().getList("Live.getOnlineUsers", userParams().add("liveuid", liveUid).add("stream", stream)
                .add("p", p).build(), com.pelbelia.live.bean.LiveUserBean.class);
    }

    /** What the user card of touid in liveUid's room shows, with the actions the signed-in user may take. */
    public static Observable<com.pelbelia.live.bean.LivePopBean> getPopInfo(String liveUid, String touid, String stream) {
        // first unwraps the single card object, and an empty reply arrives as an error.
        return first(ServerApi.getInstance().getList("Live.getPopInfo", userParams().add("liveuid", liveUid).add("touid", touid)
                .add("stream", stream).build(), com.pelbelia.live.bean.LivePopBean.class));
    }

    /** How the session of liveUid's room went: title, length and the number of visitors. */
    public static Observable<com.pelbelia.live.bean.LiveEndResultBean> getLiveEndResult(String liveUid, String stream) {
        // first unwraps the single summary object, and an empty reply arrives as an error.
        return first(ServerApi.getInstance().getList("Live.getLiveEndResult", userParams().add("liveuid", liveUid).add("stream", stream)
                .build(), com.pelbelia.live.bean.LiveEndResultBean.class));
    }
}
