package com.pelbelia.common.http;

import com.pelbelia.common.AppConfig;

/**
 * Server calls shared by all modules.
 */
public class HttpUtil {

    public static void cancel(String tag) {
        ApiClient.getInstance().cancel(tag);
    }

    /** The app config (no sign-in needed). */
    public static void getConfig(HttpCallback callback) {
        ApiClient.getInstance().post("Home.getConfig", "getConfig")
                .execute(callback);
    }

    public static void getBlackList(HttpCallback callback) {
        ApiClient.getInstance().post("User.getBlackList", "getBlackList")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("p", 1)
                .execute(callback);
    }

    public static void updatePushToken(String pushToken, HttpCallback callback) {
        ApiClient.getInstance().post("User.setPushToken", "updatePushToken")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("pushid", pushToken)
                .execute(callback);
    }

    /** The provider takes a new order (the same service as the chat's order bar). */
    public static void acceptOrder(String orderId, HttpCallback callback) {
        ApiClient.getInstance().post("Order.PickUp", "acceptOrder")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("orderid", orderId)
                .execute(callback);
    }

    /** The provider turns a new order down. */
    public static void refuseOrder(String orderId, HttpCallback callback) {
        ApiClient.getInstance().post("Order.RefuseOrder", "refuseOrder")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("orderid", orderId)
                .execute(callback);
    }

    /** The user's balance: info[0].coin; what 1 = coin, 2 = diamonds. */
    public static void getCoin(int what, HttpCallback callback) {
        ApiClient.getInstance().post("Charge.getCoin", "getCoin")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("type", what)
                .execute(callback);
    }

    /** A Qiniu upload token with the upload host and the address prefix of uploaded files. */
    public static void getQiniuToken(HttpCallback callback) {
        ApiClient.getInstance().post("Upload.getQiniuToken", "getQiniuToken")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .execute(callback);
    }
}
