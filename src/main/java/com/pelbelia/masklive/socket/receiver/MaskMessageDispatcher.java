/*
 * Receives parsed socket messages for the mask live room and fans them out to registered
 * MaskLiveCallback listeners, and builds outgoing leave, dislike and hand-in-hand requests sent
 * through the socket handler given to the constructor. Incoming messages are split by their method
 * name and, for MaskSystemNot, by an action number. Each action parses its info payload into beans
 * with Gson or fastjson and calls one callback method on every listener, passing the raw ct string
 * alongside. The listener list is created lazily and seeded by the constructor. release2 drops it,
 * after which incoming messages are ignored until a listener is added again.
 */
package com.pelbelia.masklive.socket.receiver;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.masklive.socket.SocketHandler;
import com.pelbelia.masklive.chat.handler.BaseMessageHandler;
import com.pelbelia.masklive.live.callback.MaskLiveCallback;
import com.pelbelia.masklive.bean.MaskHandIngBean;
import com.pelbelia.masklive.bean.MaskMsgBean;
import com.pelbelia.masklive.bean.MaskRole;
import com.pelbelia.masklive.bean.SocketSendBean;

import java.util.ArrayList;
import java.util.List;

public class MaskMessageDispatcher extends BaseMessageHandler {
    /**
     * Null until the first addListener call and again after release2; handleMessage treats null as
     * nothing to notify.
     */
    private List<MaskLiveCallback> listeners;

    /**
     * The callback given here is registered at once, so messages can reach it as soon as the
     * dispatcher exists; a null callback leaves the list empty.
     */
    public MaskMessageDispatcher(SocketHandler socketSender, MaskLiveCallback liveCallback) {
        super(socketSender);
        addListener(liveCallback);
    }

    //================================================================================
    // 事件监听管理
    //================================================================================
    public void addListener(MaskLiveCallback liveCallback) {
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        if (liveCallback != null && !listeners.contains(liveCallback)) {
            listeners.add(liveCallback);
        }
    }

    @Override
    public void handleMessage(JSONObject jsonObject) {
        if (listeners == null) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // Only the method name selects the branch; unknown names fall through to the default case
        // and are dropped.
        String method = getMethod(jsonObject);
        switch (method) {
            case "MaskSystemNot":
                // Actions 1, 2, 4, 5 and 10 deserialize info directly into a single MaskRole;
                // actions not listed here, such as 11, are ignored.
                switch (getAction(jsonObject)) {
                    case 1:// 禁言
                        MaskRole muteRole = new Gson().fromJson(jsonObject.getString("info"), MaskRole.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onRoleMute(muteRole, jsonObject.getString("ct"));
                        }
                        break;
                    case 2:// 进入
                        MaskRole enterRole = new Gson().fromJson(jsonObject.getString("info"), MaskRole.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onRoleEnter(enterRole, jsonObject.getString("ct"));
                        }
                        break;
                    case 3:// 发送消息
                        // For sent messages, info is an object whose msg array holds the message.
                        // Only element 0 is logged and then parsed with fastjson into a
                        // MaskMsgBean, and any further elements are not delivered.
                        Log.e("ROLE_SEND_MSG",jsonObject.getJSONObject("info").getJSONArray("msg").getString(0));
                        MaskMsgBean chatRole = JSON.parseObject(jsonObject.getJSONObject("info").getJSONArray("msg").get(0).toString(), MaskMsgBean.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onMaskMessage(chatRole, jsonObject.getString("ct"));
                        }
                        break;
                    case 4:// 离开
                        MaskRole leaveRole = new Gson().fromJson(jsonObject.getString("info"), MaskRole.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onRoleLeave(leaveRole, jsonObject.getString("ct"));
                        }
                        break;
                    case 5:// 点赞
                        MaskRole likeRole = new Gson().fromJson(jsonObject.getString("info"), MaskRole.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onRoleLike(likeRole, jsonObject.getString("ct"));
                        }
                        break;
                    case 6:// 配对倒计时开始
                        // Countdown start and refresh both carry an info object with role and
                        // toRole entries. Both notify onRolePairTimed with the same fixed value
                        // 30L, so a listener cannot tell them apart by their arguments.
                        JSONObject info = JSON.parseObject(jsonObject.getString("info"));
                        MaskRole role = new Gson().fromJson(info.getString("role"), MaskRole.class);
                        MaskRole toRole = new Gson().fromJson(info.getString("toRole"), MaskRole.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onRolePairTimed(role, toRole, jsonObject.getString("ct"), 30L);
                        }
                        break;
                    case 7:// 配对倒计时刷新
                        JSONObject info2 = JSON.parseObject(jsonObject.getString("info"));
                        MaskRole role2 = new Gson().fromJson(info2.getString("role"), MaskRole.class);
                        MaskRole toRole2 = new Gson().fromJson(info2.getString("toRole"), MaskRole.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onRolePairTimed(role2, toRole2, jsonObject.getString("ct"), 30L);
                        }
                        break;
                    case 8:// 直播间底部系统消息
                        // Here info is a JSON array. An empty array notifies nobody, and for a
                        // longer array only the msg field of the first entry is passed on.
                        JSONArray systemMsg = JSON.parseArray(jsonObject.getString("info"));
                        if (systemMsg.size() > 0) {
                            String newSystemMsg = systemMsg.getJSONObject(0).getString("msg");
                            for (MaskLiveCallback callback : listeners) {
                                callback.onNotice(newSystemMsg);
                            }
                        }
                        break;
                    case 9:// 配对成功（面具转动）
                        JSONObject pairInfo = JSON.parseObject(jsonObject.getString("info"));
                        MaskRole role3 = new Gson().fromJson(pairInfo.getString("role"), MaskRole.class);
                        MaskRole toRole3 = new Gson().fromJson(pairInfo.getString("toRole"), MaskRole.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onRolePair(role3, toRole3, jsonObject.getString("ct"));
                        }
                        break;
                    case 10:// 解除禁言
                        MaskRole unmuteRole = new Gson().fromJson(jsonObject.getString("info"), MaskRole.class);
                        for (MaskLiveCallback callback : listeners) {
                            callback.onRoleUnmute(unmuteRole, jsonObject.getString("ct"));
                        }
                        break;
                    case 12:// 连麦消息推送
                        // Info is a list of MaskHandIngBean, and callbacks run entry by entry.
                        // With two entries and two listeners, each listener sees both entries in
                        // list order.
                        ArrayList<MaskHandIngBean> maskHandIngBeanList = new Gson().fromJson(jsonObject.getString("info"), new TypeToken<ArrayList<MaskHandIngBean>>() {
                        }.getType());
                        for (MaskHandIngBean data:maskHandIngBeanList){
                            for (MaskLiveCallback callback : listeners) {
                                callback.onHandInHand(data, jsonObject.getString("ct"));
                            }
                        }
                        break;
                    case 13:// 直播间广播送出礼物
                        // Unlike the other actions, the gift bean is parsed from ct, not info. It
                        // is parsed again inside the loop, so each listener gets its own
                        // ChatReceiveGiftBean instance.
                        for (MaskLiveCallback callback : listeners) {
                            callback.onGiftReceived(JSON.parseObject(jsonObject.getString("ct"), ChatReceiveGiftBean.class));
                        }
                        break;
                }
                break;
            case "HandInHand":
                for (MaskLiveCallback callback : listeners) {
                }
                break;

            case "dlike":
                for (MaskLiveCallback callback : listeners) {
                }
                break;

            case "leave":
                for (MaskLiveCallback callback : listeners) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * The outgoing action field is fixed at 0. The sitid argument is sent as its own field, while
     * the action argument and the role go to paramToRole.
     */
    public void sendLeave(MaskRole role, int sitid, int action) {
        socketSender.send(new SocketSendBean()
                .param("_method_", "leave")
                .param("action", 0)
                .param("sitid", sitid)
                .paramToRole(action, role));
    }

    /**
     * Sends a dlike request with action 0; paramToDisLikeRole adds the role, the target seat and
     * the action argument.
     */
    public void sendDisLike(MaskRole role, int toSitId, int action) {
        socketSender.send(new SocketSendBean()
                .param("_method_", "dlike")
                .param("action", 0)
                .paramToDisLikeRole(role, toSitId, action));
    }

    /**
     * Sends a HandInHand request with action 0, naming both roles and the video id through
     * paramToDoHandInHand.
     */
    public void sendHandInHand(MaskRole me, MaskRole him, int videoId) {
        socketSender.send(new SocketSendBean()
                .param("_method_", "HandInHand")
                .param("action", 0)
                .paramToDoHandInHand(me, him, videoId));
    }

    /**
     * Sends an AuditHandInHand request with action 0, built by paramToHandleHand from the audit
     * role, the liveer role, the video id and attackStat.
     */
    public void sendAuditHandInHand(MaskRole audit,MaskRole liveer,int videoId, int attackStat) {
        socketSender.send(new SocketSendBean()
                .param("_method_", "AuditHandInHand")
                .param("action", 0)
                .paramToHandleHand(audit,liveer,videoId, attackStat));
    }

    @Override
    public void release2() {
        super.release2();
        listeners = null;
    }

}
