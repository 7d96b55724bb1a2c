/*
 * Static entry points for server calls that several modules share. Each one builds its request
 * through ApiClient, using post for calls that need no sign-in and userPost for the rest. It tags
 * the request with a fixed name per method, so cancel("getCoin") for example stops only balance
 * calls. Most methods pass the caller's HttpCallback through unchanged. attention and setBlack
 * handle the reply themselves, showing the server's message and broadcasting the new state over
 * EventBus so that every open screen can update.
 */
package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.event.BlockEvent;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Server calls shared by all modules.
 */
public class HttpUtil {

    /**
     * The tag is one of the per-method names used below, such as "getBlackList" or "acceptOrder".
     */
    public static void cancel(String tag) {
        ApiClient.getInstance().cancel(tag);
    }

    /** The app config (no sign-in needed). */
    public static void getConfig(HttpCallback callback) {
        ApiClient.getInstance().post("Home.getConfig", "getConfig")
                .execute(callback);
    }

    public static void getBlackList(HttpCallback callback) {
        // This always asks for page 1 only. There is no parameter for later pages.
        ApiClient.getInstance().userPost("User.getBlackList", "getBlackList")
                .params("p", 1)
                .execute(callback);
    }

    public static void updatePushToken(String pushToken, HttpCallback callback) {
        ApiClient.getInstance().userPost("User.setPushToken", "updatePushToken")
                .params("pushid", pushToken)
                .execute(callback);
    }

    /** The provider takes a new order (the same service as the chat's order bar). */
    public static void acceptOrder(String orderId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.PickUp", "acceptOrder")
                .params("orderid", orderId)
                .execute(callback);
    }

    /** The provider turns a new order down. */
    public static void refuseOrder(String orderId, HttpCallback callback) {
        ApiClient.getInstance().userPost("Order.RefuseOrder", "refuseOrder")
                .params("orderid", orderId)
                .execute(callback);
    }

    /** The user's balance: info[0].coin; what 1 = coin, 2 = diamonds. */
    public static void getCoin(int what, HttpCallback callback) {
        // The "type" param selects the balance: with what = 2 the diamonds come back in info[0].
        ApiClient.getInstance().userPost("Charge.getCoin", "getCoin")
                .params("type", what)
                .execute(callback);
    }

    /** A Qiniu upload token with the upload host and the address prefix of uploaded files. */
    public static void getQiniuToken(HttpCallback callback) {
        ApiClient.getInstance().userPost("Upload.getQiniuToken", "getQiniuToken")
                .execute(callback);
    }

    /**
     * Follows the user, or unfollows when already followed; the callback (may be null) gets the new
     * state, 1 = followed, and a FollowEvent tells every screen.
     */
    public static void attention(final String touid, final PermissionCallback<Integer> callback) {
        ApiClient.getInstance().userPost("User.setAttent", "setAttention")
                .params("touid", touid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On a non-zero code, or an empty info, only the server's message is
                        // shown. No FollowEvent is posted and the callback is not called.
                        if (code != 0 || info.length == 0) {
                            ToastUtil.showToast(msg);
                            return;
                        }
                        // The state comes from "isattent" of the first info item. The event is
                        // posted before the callback runs, so listeners already see the new state
                        // when the caller resumes.
                        int attention = JSON.parseObject(info[0]).getIntValue("isattent");
                        EventBus.getDefault().post(new FollowEvent(touid, attention));
                        if (callback != null) {
                            callback.onResult(attention);
                        }
                    }
                });
    }

    /**
     * Blocks the user, or unblocks when already blocked; a BlockEvent with the new state and the
     * list row (-1 for none) tells every screen.
     */
    public static void setBlack(final String touid, final int position) {
        ApiClient.getInstance().userPost("User.setBlack", "setBlack")
                .params("touid", touid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On failure no BlockEvent is posted, so the list row passed in as
                        // position stays as it was.
                        if (code != 0 || info.length == 0) {
                            ToastUtil.showToast(msg);
                            return;
                        }
                        int status = JSON.parseObject(info[0]).getIntValue("isblack");
                        // The server's message is shown on success too, so the user sees the block
                        // or unblock confirmed.
                        ToastUtil.showToast(msg);
                        EventBus.getDefault().post(new BlockEvent(touid, status, position));
                    }
                });
    }

    /** The user's card of the skill: info [{authinfo: the SkillBean as JSON text}]. */
    public static void getAuthInfo(String touid, String skillid, HttpCallback callback) {
        ApiClient.getInstance().userPost("Skill.getSkillAuth", "getAuthInfo")
                .params("touid", touid)
                .params("skillid", skillid)
                .execute(callback);
    }

    /** The signed-in user's info (with the balances). */
    public static void getBaseInfo(HttpCallback callback) {
        ApiClient.getInstance().userPost("User.getBaseInfo", "getBaseInfo")
                .execute(callback);
    }
}
