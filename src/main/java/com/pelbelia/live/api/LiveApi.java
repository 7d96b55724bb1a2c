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

    private static ParamBuilder userParams() {
        return ParamBuilder.create()
                .add("uid", AppConfig.getInstance().getUid())
                .add("token", AppConfig.getInstance().getToken());
    }

    /** The rooms the signed-in user collected, page p (from 1). */
    public static Observable<List<LiveBean>> getCollectList(int p) {
        return ServerApi.getInstance().getList("Live.getCollectList", userParams().add("p", p).build(), LiveBean.class);
    }

    /** The room of this owner and stream, as it is now. */
    public static Observable<LiveBean> getLiveInfo(String liveUid, String stream) {
        return ServerApi.getInstance()
                .getList("Live.getLiveInfo", userParams().add("liveuid", liveUid).add("stream", stream).build(), LiveBean.class)
                .map(list -> list.isEmpty() ? new LiveBean() : list.get(0));
    }

    /** The open rooms, page p (from 1), of this list kind (1 the hall). */
    public static Observable<List<LiveBean>> getLiveList(int p, int type) {
        return ServerApi.getInstance().getList("Live.getLiveList", userParams().add("p", p).add("type", type).build(), LiveBean.class);
    }

    /** The signed-in user's room settings and the backgrounds and room types to pick from. */
    public static Observable<LiveSetInfo> getLiveSet() {
        return first(ServerApi.getInstance().getList("Live.getLiveSet", userParams().build(), LiveSetInfo.class));
    }

    /** Opens a room of the signed-in user with these settings; the reply is the room. */
    public static Observable<LiveBean> createLive(OpenLiveCommitBean bean) {
        return first(ServerApi.getInstance().getList("Live.createLive", roomParams(bean).add("type", bean.getLiveType()).build(), LiveBean.class));
    }

    /** Changes the settings of the signed-in user's room. */
    public static Observable<Boolean> updateLive(OpenLiveCommitBean bean) {
        return ServerApi.getInstance().getList("Live.updateLive", roomParams(bean).build(), Object.class).map(list -> true);
    }

    /** The signed-in user's host qualification. */
    public static Observable<ApplyHostInfo> getApplyInfo() {
        return first(ServerApi.getInstance().getList("Live.getApplyInfo", userParams().build(), ApplyHostInfo.class));
    }

    /** Applies for host qualification with a voice clip of this length (seconds) at this url. */
    public static Observable<Boolean> applyHost(int seconds, String url) {
        return ServerApi.getInstance().getList("Live.applyHost", userParams().add("length", seconds).add("voice", url).build(), Object.class)
                .map(list -> true);
    }

    /** Bans (action BAN_CHAT) or lets talk again touid in the chat of liveUid's room; the whole reply, whatever its code. */
    public static Observable<BaseResponse<JSONObject>> setUserBan(String liveUid, String touid, int action) {
        Map<String, Object> params = userParams().add("liveuid", liveUid).add("touid", touid).add("action", action).build();
        return Observable.create(emitter -> {
            PostRequest<String> request = ApiClient.getInstance().post("Live.setUserBan", "Live.setUserBan");
            for (Map.Entry<String, Object> param : params.entrySet()) {
                request.params(param.getKey(), String.valueOf(param.getValue()));
            }
            request.execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    Data<JSONObject> data = new Data<>();
                    data.setCode(code);
                    data.setMsg(msg);
                    data.setInfo(info.length > 0 ? JSON.parseObject(info[0]) : null);
                    BaseResponse<JSONObject> response = new BaseResponse<>();
                    response.setData(data);
                    emitter.onNext(response);
                    emitter.onComplete();
                }

                @Override
                public void onError() {
                    emitter.tryOnError(new Exception("Live.setUserBan failed"));
                }
            });
        });
    }

    /** Who gave the most coins in liveUid's room (or in all rooms when null), page p. */
    public static Observable<List<ListBean>> getContributionList(String liveUid, int p) {
        return ServerApi.getInstance().getList("Live.getContributionList",
                userParams().add("liveuid", liveUid == null ? "" : liveUid).add("p", p).build(), ListBean.class);
    }

    /** The users who received the most coins, page p. */
    public static Observable<List<ListBean>> getCharmList(int p) {
        return ServerApi.getInstance().getList("Home.getRankList", userParams().add("type", 0).add("p", p).build(), ListBean.class);
    }

    private static ParamBuilder roomParams(OpenLiveCommitBean bean) {
        return userParams().add("title", bean.getTitle().toString()).add("des", bean.getNotice().toString())
                .add("thumb", bean.getConver()).add("bgid", bean.getRoomBgId()).add("bg", bean.getRoomBg())
                .add("mikeform", bean.getMikeform()).add("is_hide", bean.getIs_hide());
    }

    private static <T> Observable<T> first(Observable<List<T>> list) {
        return list.map(items -> {
            if (items.isEmpty()) {
                throw new Exception("no data");
            }
            return items.get(0);
        });
    }
}
