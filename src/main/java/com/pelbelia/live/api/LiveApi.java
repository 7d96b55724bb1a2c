package com.pelbelia.live.api;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.server.ParamBuilder;
import com.pelbelia.common.server.ServerApi;

import java.util.List;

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
}
