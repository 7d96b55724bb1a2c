package com.pelbelia.masklive.api;

import com.lzy.okgo.j.f;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

public class MaskPartyApi {

    //开始匹配
    public static void startMatching(int styleType, HttpCallback callback) {
        f httpServer = HttpClient.getInstance().request("AppV2.MaskParty.Matching", "maskmatching");
        httpServer.params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("type",styleType)
                .execute(callback);
    }

    //退出房间
    public static void exitParty(HttpCallback callback) {
        f httpServer = HttpClient.getInstance().request("MaskParty.party_out","continuesCall");
        httpServer.params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .execute(callback);
    }

    //取消匹配
    public static void cancelMatching(HttpCallback callback) {
        f httpServer = HttpClient.getInstance().request("MaskParty.matching_out","maskCANCELmatching");
        httpServer.params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .execute(callback);
    }
}
