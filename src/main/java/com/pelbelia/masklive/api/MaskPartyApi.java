/*
 * Wraps the mask-party server calls as static methods. Each method builds a POST through the
 * shared ApiClient, adds the current user's uid and token from AppConfig, and hands the response
 * to the caller's HttpCallback. The methods keep no state, so they can be called in any order.
 */
package com.pelbelia.masklive.api;

import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.ApiClient;

public class MaskPartyApi {

    //开始匹配
    public static void startMatching(int styleType, HttpCallback callback) {
        // The style type goes to the server as the "type" parameter. MaskMatchingActivity reads it
        // from its intent, where it defaults to 1.
        PostRequest httpServer = ApiClient.getInstance().post("AppV2.MaskParty.Matching", "maskmatching");
        httpServer.params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("type",styleType)
                .execute(callback);
    }

    //退出房间
    public static void exitParty(HttpCallback callback) {
        // Takes no parameters beyond uid and token, so the server has to know which room the user
        // is in.
        PostRequest httpServer = ApiClient.getInstance().post("MaskParty.party_out","continuesCall");
        httpServer.params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .execute(callback);
    }

    //取消匹配
    public static void cancelMatching(HttpCallback callback) {
        // MaskMatchingActivity finishes only when this call's callback reports code 0.
        PostRequest httpServer = ApiClient.getInstance().post("MaskParty.matching_out","maskCANCELmatching");
        httpServer.params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .execute(callback);
    }
}
