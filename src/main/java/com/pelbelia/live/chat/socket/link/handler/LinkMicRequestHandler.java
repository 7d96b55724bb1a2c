/*
 * Reuses the mic request flow of MicRequestHandlerBase but replaces its three data hooks with
 * LiveApi link endpoints, so link info, status and detail come from link calls while the handling
 * logic stays in the base. Each override returns the LiveApi Observable unchanged, with no mapping
 * or error handling added.
 */
package com.pelbelia.live.chat.socket.link.handler;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.server.entity.BaseResponse;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.chat.socket.SocketListener;
import com.pelbelia.live.chat.socket.mic.handler.MicRequestHandlerBase;
import com.pelbelia.live.chat.socket.mic.listener.MicListener;

import io.reactivex.Observable;

public class LinkMicRequestHandler extends MicRequestHandlerBase {

    public LinkMicRequestHandler(SocketListener socket, MicListener listener) {
        super(socket, listener);
    }

    @Override
    protected Observable<BaseResponse<JSONObject>> fetchLinkInfo(String liveUid, String uid) {
        return LiveApi.getLinkInfo(liveUid, uid);
    }

    @Override
    protected Observable<Boolean> fetchLinkStatus(String uid, String reqId) {
        return LiveApi.getLinkStatus(uid, reqId);
    }

    @Override
    protected Observable<JSONObject> fetchLinkDetail(String stream, String touid, String roomnum) {
        return LiveApi.getLinkDetail(stream, touid, roomnum);
    }
}
