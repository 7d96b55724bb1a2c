/*
 * Wraps the IM, gift, order, call and red-packet server endpoints as static methods. Each method
 * posts one named server method through the ApiClient singleton and hands the response to the
 * caller's HttpCallback. Most methods read the current uid and token from AppConfig at call time,
 * so a request carries whoever is logged in when it is built. getMultiUserInfo sends uid without
 * token, and checkIm goes through userPost with only touid. getLuckyRecord instead builds a
 * parameter map and returns an RxJava Observable from ServerApi.
 */
package com.pelbelia.im.api;

import com.pelbelia.common.bean.LiveGiftLotteryRecordInfo;
import com.pelbelia.common.http.ApiClient;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.server.ParamBuilder;
import com.pelbelia.common.server.ServerApi;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ImApi {

    /**
     * Forwards a tag to the ApiClient singleton's cancel; the methods below give post a second
     * string such as "getImUserInfo" or "orderDone", and several of them share the same one.
     */
    public static void cancelRequest(String tag) {
        ApiClient.getInstance().cancel(tag);
    }

    /**
     * 获取用户信息
     */
    public static void getMultiUserInfo(String touids, HttpCallback callback) {
        // Sends the logged-in uid but no token, unlike most calls here; touids goes out as one
        // string, so the caller joins any list of ids into the form the server expects.
        ApiClient.getInstance().post("Im.GetMultiInfo", "getImUserInfo")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("uids", touids)
                .execute(callback);
    }

    /**
     * 获取系统消息列表
     */
    public static void getSystemMessageList(int p, HttpCallback callback) {
        // p is forwarded unchanged as the page parameter, with no range check.
        ApiClient.getInstance().post("Im.GetSysNotice", "getSystemMessageList")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("p", p)
                .execute(callback);
    }

    /**
     * 获取系统会话
     */
    public static void getSubscribeMsgConversation(HttpCallback callback) {
        // Takes no paging or filter arguments, only the caller's identity; it posts
        // Home.getSysNotice, a different server method from the Im.GetSysNotice used by
        // getSystemMessageList.
        ApiClient.getInstance().post("Home.getSysNotice", "getSubscribeMsgConversation")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .execute(callback);
    }

    /**
     * 获取系统消息列表
     */
    public static void getSubscribeSysOffMsgList(int type, int p, HttpCallback callback) {
        // Like getSystemMessageList, but also sends type; both p and type are forwarded unchanged.
        ApiClient.getInstance().post("Home.getInfor", "getSubscribeSysOffMsgList")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("p", p)
                .params("type", type)
                .execute(callback);
    }


    /**
     * 购买普通用户发消息次数
     */
    public static void buyIm(HttpCallback callback) {
        // Takes no amount or count; only the caller's uid and token go with the request.
        ApiClient.getInstance().post("Im.BuyIm", "chargeSendIm")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .execute(callback);
    }
    /**
     * im  获取礼物
     */

    public static void getGiftList(int type,HttpCallback callback) {
        // The int type is sent under the key "from", not "type".
        ApiClient.getInstance().post("AppV2.Gift.GetList", "getGiftList")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("from", type)
                .execute(callback);
    }

    /**
     * im 发送礼物
     */

    public static void sendGift(String hostuid, String touid, String from, int type, String nums, HttpCallback callback) {
        // The int named type is sent as giftid, and nums is sent as a string.
        ApiClient.getInstance().post("AppV2.Gift.SendGift", "sendGift")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("hostuid", hostuid)
                .params("touid", touid)
                .params("giftid", type)
                .params("nums", nums)
                .execute(callback);
    }


    /**
     * im 聊天发送礼物
     *
     */
    public static void sendChatGift(String touid,String from, int type,String nums, HttpCallback callback) {
        // Same parameter mapping as sendGift (type becomes giftid) but with no hostuid, posting
        // the chat server method.
        ApiClient.getInstance().post("AppV2.Gift.chatSendGift", "sendChatGift")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .params("giftid", type)
                .params("nums", nums)
                .execute(callback);
    }


    /**
     * Party 发送礼物
     *
     */
    public static void sendPartyGift(String touid,String from, int type,String nums, HttpCallback callback) {
        // Sends the same request body as sendChatGift and the same second post argument
        // "sendChatGift"; only the server method differs.
        ApiClient.getInstance().post("AppV2.Gift.partysendGift", "sendChatGift")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .params("giftid", type)
                .params("nums", nums)
                .execute(callback);
    }


    /**
     * 偶像触发背包赠送礼物
     */

    public static void sendBackpackGift(String hostuid,String touid,String giftId, String num, HttpCallback callback) {
        // Unlike sendGift, the gift id arrives here as a String and is sent unchanged as giftid,
        // together with hostuid and touid.
        ApiClient.getInstance().post("AppV2.Backpack.sendBackpackGift", "sendLiveKnapsackGift")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("hostuid", hostuid)
                .params("touid", touid)
                .params("giftid", giftId)
                .params("nums", num)
                .execute(callback);
    }

    /**
     * Party触发背包赠送礼物
     */

    public static void sendMaskBackpackGift(String touid,String giftId, String num, HttpCallback callback) {
        // Party form of sendBackpackGift without hostuid; giftid and nums are forwarded as
        // strings.
        ApiClient.getInstance().post("AppV2.Backpack.partysendBackpackGift", "sendMaskLiveKnapsackGift")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .params("giftid", giftId)
                .params("nums", num)
                .execute(callback);
    }

    /**
     * 盲盒礼物抽奖
     */

    public static void giftBoxLottery(String nums,HttpCallback callback){
        // nums is forwarded as a string without any check on its value.
        ApiClient.getInstance().post("AppV2.Lucky.Lucky_draw", "giftBoxLottery")
                .params("uid",com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("nums",nums)
                .execute(callback);
    }

    /**
     * 获取抽取次数
     */

    public static void getGiftBoxInfo(HttpCallback callback){
        // Sends only uid and token; whatever the server returns reaches the callback unchanged.
        ApiClient.getInstance().post("AppV2.Lucky.Get_nums", "getGiftBoxInfo")
                .params("uid",com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .execute(callback);
    }

    /**
     * 获取抽奖记录
     */
    public static Observable<List<LiveGiftLotteryRecordInfo>> getLuckyRecord (int p){
        // Builds a plain map rather than a chained ApiClient request because ServerApi.getList
        // takes a map; page size is fixed by sending nums as the string "20", while p selects the
        // page.
        Map<String, Object> params = ParamBuilder.create()
                .add("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .add("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .add("p", p)
                .add("nums","20")
                .build();
        // Returns a list Observable typed to LiveGiftLotteryRecordInfo; unlike the other methods
        // here, results reach the caller through subscription, not through an HttpCallback.
        return ServerApi.getInstance().getList("AppV2.Lucky.Lucky_log", params, LiveGiftLotteryRecordInfo.class);
    }




    /**
     * 背包礼物
     */

    public static void getKnapsackGiftList(HttpCallback callback) {
        // Sends only uid and token, with no paging.
        ApiClient.getInstance().post("AppV2.Backpack.selectBackpack", "getKnapsackGiftList")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .execute(callback);
    }

    /**
     * im 检测权限
     */

    public static void checkOrder(String touid,HttpCallback callback){
        // Checks against the target user touid; the callback receives the server's answer.
        ApiClient.getInstance().post("Order.GetLiveBase", "checkOrder")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid",touid)
                .execute(callback);
    }

    /**
     * 订单结束
     */

    public static void completeOrder(String orderId,HttpCallback callback){
        // completeOrder, agreeOrder, refuseOrder and applyOrderTimer all send the same uid, token
        // and orderid and share the second post argument "orderDone"; they differ only in the
        // server method.
        ApiClient.getInstance().post("Order.CompleteOrder", "orderDone")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("orderid",orderId)
                .execute(callback);
    }

    /**
     * 同意计时功能
     */

    public static void agreeOrder(String orderId,HttpCallback callback){
        // Posts Order.AgreeTimer; the order is identified only by orderid, with no touid.
        ApiClient.getInstance().post("Order.AgreeTimer", "orderDone")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("orderid",orderId)
                .execute(callback);
    }

    /**
     * 拒绝计时功能
     */

    public static void refuseOrder(String orderId,HttpCallback callback){
        // Counterpart to agreeOrder, posting Order.RefuseTimer with the same parameters.
        ApiClient.getInstance().post("Order.RefuseTimer", "orderDone")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("orderid",orderId)
                .execute(callback);
    }

    /**
     * 接单
     */

    public static void pickUpOrder(String orderId,HttpCallback callback){
        // Uses its own second post argument "orderAccpet", the only Order call here that does not
        // share "orderDone".
        ApiClient.getInstance().post("Order.PickUp", "orderAccpet")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("orderid",orderId)
                .execute(callback);
    }

    /**
     * 申请计时功能
     */

    public static void applyOrderTimer(String orderId,HttpCallback callback){
        // Same body as the other timer calls; posts Order.ApplyTimer.
        ApiClient.getInstance().post("Order.ApplyTimer", "orderDone")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("orderid",orderId)
                .execute(callback);
    }

    /**
     * 发送红包
     */

    public static void sendRedPacket(String touid,String total,String des ,HttpCallback callback){
        // total and des are passed as strings without validation, so amount formatting is left to
        // the caller.
        ApiClient.getInstance().post("Red.sendRed", "sendPocketMoney")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid",touid)
                .params("total",total)
                .params("des",des)
                .execute(callback);
    }

    /**
     * 发送Push
     */
    public static void sendPush( String touid,HttpCallback callback) {
        // Sends only the target touid beyond the caller's identity; no message text is included.
        ApiClient.getInstance().post("Im.sendNews", "sendPush")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .execute(callback);
    }

    /**
     * 获取音视频通话价格
     */

    public static void getCallPrice(String touid, HttpCallback callback) {
        // Posts with the second argument "sendPush", which checkCall, startCall and continueCall
        // also use.
        ApiClient.getInstance().post("Call.GetCallPrice", "sendPush")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .execute(callback);
    }
    /**
     * 检测是否可以发起通话
     */

    public static void checkCall( String touid, int type, HttpCallback callback) {
        // type is forwarded unchanged; checkCall, startCall and continueCall all send the same
        // touid and type pair.
        ApiClient.getInstance().post("AppV2.Call.Check_call", "sendPush")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 开始通话
     */
    public static void startCall(String touid,int type, HttpCallback callback) {
        // Posts AppV2.Call.Start with the same parameters as checkCall.
        ApiClient.getInstance().post("AppV2.Call.Start", "sendPush")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 延长通话时间
     */
    public static void continueCall(String touid,int type, HttpCallback callback) {
        // Posts AppV2.Call.Continues with touid and type, matching startCall.
        ApiClient.getInstance().post("AppV2.Call.Continues", "sendPush")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 结束通话
     */
    public static void closeCall(String touid,HttpCallback callback) {
        // Sends no type, unlike the other call methods, and uses the second argument
        // "continuesCall".
        ApiClient.getInstance().post("AppV2.Call.Close_call", "continuesCall")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid", touid)
                .execute(callback);
    }


    /**
     * 申请视频通话
     */

    public static void sendVideoPush(String touid, String uids, HttpCallback callback) {
        // The uids argument is sent under the key "video", not "uids".
        ApiClient.getInstance().post("AppV2.Im.sendVideoPush", "sendVideoPush")
                .params("uid", com.pelbelia.common.AppConfig.getInstance().getUid())
                .params("token", com.pelbelia.common.AppConfig.getInstance().getToken())
                .params("touid",touid)
                .params("video",uids)
                .execute(callback);

    }

    /**
     * 检测能否发私信
     */
    public static void checkIm(String touid, HttpCallback callback) {
        // Uses userPost instead of post and adds only touid; no uid or token is added here, unlike
        // the other methods.
        ApiClient.getInstance().userPost("Im.CheckIm", "checkIm")
                .params("touid", touid)
                .execute(callback);
    }
}
