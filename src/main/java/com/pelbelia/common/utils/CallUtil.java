/*
 * Starts activities of other modules by fully qualified class name, so this module needs no
 * compile-time link to them. Every public method fills an Intent with the extras the target screen
 * reads and sends it through open(), using CommonAppContext.sInstance as the context. A renamed or
 * moved target class is not caught at build time: startActivity throws ActivityNotFoundException
 * when the screen is opened. Extra keys and value types must match what each target reads, for
 * example "type" is an int for recharge and order detail but a String for the main screen's VIP
 * jump.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;

/**
 * Opens the screens of the other modules by class name, so that common needs none of them.
 */
public class CallUtil {
    /**
     * MAIN is used twice: by launchApp with no extras, and by openVipPage with a "type" extra.
     */
    private static final String MAIN = "com.pelbelia.main.activity.MainActivity";
    private static final String MEDIA_CALL = "com.pelbelia.im.activity.MediaCallActivity";
    private static final String USER_HOME = "com.pelbelia.main.activity.UserHome2Activity";
    private static final String RECHARGE = "com.pelbelia.main.activity.MyCoinActivity";
    private static final String USER_REPORT = "com.pelbelia.main.activity.UserReportActivity";
    private static final String CHAT_ROOM = "com.pelbelia.im.activity.ChatRoomActivity";
    private static final String ORDER_DETAIL = "com.pelbelia.main.activity.OrderDetailActivity";
    private static final String SKILL_HOME = "com.pelbelia.main.activity.SkillHomeActivity";
    /** The room screens by room type: 1 dispatch, 2 friends, 3 chat, 4 songs, 5 mask party (its matching). */
    private static final String[] LIVE_ROOMS = {
            "com.pelbelia.live.ui.activity.dispatch.LiveDispatchMergeActivity",
            "com.pelbelia.live.ui.activity.friend.LiveFriendMergeActivity",
            "com.pelbelia.live.ui.activity.gossip.LiveGossipMergeActivity",
            "com.pelbelia.live.ui.activity.song.LiveSongMergeActivity",
            "com.pelbelia.masklive.ui.activity.MaskMatchingActivity"};

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity. The flag is therefore added only in that case, so starts from an Activity stay in
     * its task.
     */
    private static void open(Context context, String className, Intent intent) {
        intent.setClassName(context, className);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts the app from its launcher screen. */
    public static void launchApp() {
        open(CommonAppContext.sInstance, MAIN, new Intent());
    }

    /** Opens the home page of this user. */
    public static void openUserHome(String toUid) {
        Intent intent = new Intent();
        // The user id goes under "touid", as it does for the report and skill screens.
        intent.putExtra("touid", toUid);
        open(CommonAppContext.sInstance, USER_HOME, intent);
    }

    /**
     * Opens the report screen.
     *
     * @param reportType 0 a live room (toUid is its owner), 1 a user
     */
    public static void forwardReport(String toUid, int reportType) {
        Intent intent = new Intent();
        intent.putExtra("touid", toUid);
        // This is sent as an int, so the report screen must read it with getIntExtra.
        intent.putExtra("reportType", reportType);
        open(CommonAppContext.sInstance, USER_REPORT, intent);
    }

    /** Opens the private chat with this user. */
    public static void openChatRoom(UserBean user, boolean follow, boolean black, boolean authStatus, boolean fromUserHome) {
        Intent intent = new Intent();
        // The UserBean is put in as an extra, so it must be Parcelable or Serializable for
        // putExtra to accept it.
        intent.putExtra("userBean", user);
        intent.putExtra("follow", follow);
        intent.putExtra("black", black);
        intent.putExtra("authStatus", authStatus);
        // The key here is "imFromUserHome", not the parameter's name, and the chat screen reads it
        // under that key.
        intent.putExtra("imFromUserHome", fromUserHome);
        open(CommonAppContext.sInstance, CHAT_ROOM, intent);
    }

    /**
     * Enters a live room.
     *
     * @param role    2 audience
     * @param type    the room type, which picks the room screen
     * @param upWheat whether to go up on a seat at once
     */
    public static void openRoom(LiveBean liveBean, int role, int type, boolean upWheat) {
        // A type outside 1..LIVE_ROOMS.length opens nothing and reports nothing. Type 3, for
        // example, passes the check and opens LIVE_ROOMS[2].
        if (type < 1 || type > LIVE_ROOMS.length) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", liveBean);
        intent.putExtra("role", role);
        intent.putExtra("upWheat", upWheat);
        // type - 1 maps the 1-based room type onto the array: type 1 gives index 0, and type 5
        // gives index 4, the mask party matching screen.
        open(CommonAppContext.sInstance, LIVE_ROOMS[type - 1], intent);
    }

    /**
     * Opens the call screen.
     *
     * @param direction 1 outgoing, 2 incoming
     * @param type      the call kind (1 video, 2 audio, 5 video with the peer's camera first)
     * @param charge    1 when this side pays by the minute
     */
    public static void startCall(int direction, int uid, int type, UserBean peer, int charge, int price) {
        Intent intent = new Intent();
        intent.putExtra("direction", direction);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        // The peer is sent as a JSON string rather than a Parcelable, so the call screen has to
        // parse "user" back into a bean.
        intent.putExtra("user", JSON.toJSONString(peer));
        intent.putExtra("charge", charge);
        intent.putExtra("price", price);
        open(CommonAppContext.sInstance, MEDIA_CALL, intent);
    }

    /**
     * Opens the recharge page.
     *
     * @param type the balance to recharge: 1 coin, 2 diamonds
     */
    public static void openRecharge(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        open(CommonAppContext.sInstance, RECHARGE, intent);
    }

    /**
     * Opens an order's detail page.
     *
     * @param role 0 the user who placed the order, 1 the one who serves it
     */
    public static void openOrderDetail(String orderId, int role) {
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        // The role is stored under "type", which is the key the detail page reads.
        intent.putExtra("type", role);
        open(CommonAppContext.sInstance, ORDER_DETAIL, intent);
    }

    /** Orders this user's skill: opens its page, where the order is placed. */
    public static void placeOrder(UserBean user, com.pelbelia.common.bean.SkillBean skill) {
        Intent intent = new Intent();
        // This reads user.getId() and skill.getSkillId(), so neither argument may be null.
        intent.putExtra("touid", user.getId());
        intent.putExtra("skillId", skill.getSkillId());
        open(CommonAppContext.sInstance, SKILL_HOME, intent);
    }

    /** Opens the VIP purchase, which is on the Me tab of the main screen. */
    public static void openVipPage() {
        Intent intent = new Intent();
        // MainActivity tells this apart from a plain launch by the String "JumpVip" under "type".
        intent.putExtra("type", "JumpVip");
        open(CommonAppContext.sInstance, MAIN, intent);
    }

    /** Sets the audio mode (AudioManager.MODE_*) that calls play in. */
    public static void setMode(int mode) {
        ((AudioManager) CommonAppContext.sInstance.getSystemService(Context.AUDIO_SERVICE)).setMode(mode);
    }
}
