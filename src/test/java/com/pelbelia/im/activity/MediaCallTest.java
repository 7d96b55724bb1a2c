/*
 * Tests audio calls end to end: from the chat's call button, from a dial made on a device that
 * also holds the callee's session, and from a push notification the user taps. Each test restarts
 * the server so balances start from the seed values. It then signs in, reaches a MediaCallActivity
 * through started and callOpened, and checks the server's recorded call names and balances. The
 * call field holds the current screen's controller for hangUp and endCall. endCall also releases
 * the chat session that tests share.
 */
package com.pelbelia.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.push.YouMengPushIntentService;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.main.activity.MainActivity;
import com.tencent.trtc.TRTCCloud;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Audio calls from the chat and from a call push, checked, started, kept alive and closed on the stand-in. */
public class MediaCallTest extends ServerTest {
    /**
     * The recharge screen is matched by class name, because started compares component class name
     * strings.
     */
    private static final String RECHARGE = "com.pelbelia.main.activity.MyCoinActivity";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the call screen callOpened last built. It is null after hangUp destroys it, so
     * endCall skips it.
     */
    private ActivityController<MediaCallActivity> call;

    /** A fresh stand-in: the calls here spend the seed users' coins. */
    @Before
    public void freshServer() {
        restartServer();
    }

    private static UserBean user(String uid) {
        // Maps the server's user record into the app's UserBean through its JSON form, so the app
        // holds the same fields the server does.
        return JSON.parseObject(server.state().user(uid).toJson().toString(), UserBean.class);
    }

    private void signIn(String uid) {
        AppConfig.getInstance().saveLoginInfo(uid, server.state().user(uid).token, true);
        AppConfig.getInstance().saveUserBean(user(uid));
        AppConfig.getInstance().refreshConfig();
        // Waits only for the chat server URL to match the relay. The permissions are granted
        // afterwards, before any call screen is opened.
        waitFor(() -> server.relay().url().equals(AppConfig.getInstance().getConfig().getChatserver()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Waits for the app to open a screen of this class (passing the screens opened before it). */
    private Intent started(String className) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(className));
        return next[0];
    }

    private MediaCallActivity callOpened() {
        // setup runs create, start and resume on the started intent and replaces call. A
        // controller that is still needed must be saved first.
        call = Robolectric.buildActivity(MediaCallActivity.class, started(MediaCallActivity.class.getName())).setup();
        return call.get();
    }

    /** Second by second, as the call's clock ticks. */
    private static void aMinutePasses() {
        for (int second = 0; second < 60; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private void answer() {
        forgetLastTap();
        click(call.get(), R.id.button_layout_3);
    }

    private void hangUp(int id) {
        forgetLastTap();
        click(call.get(), id);
        // Hanging up must finish the screen at once. The controller is then driven through pause,
        // stop and destroy, and cleared so endCall does not tear it down again.
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        call = null;
    }

    /** The screen of a call from 10002 that a push announced and the user tapped. */
    private MediaCallActivity incomingCall() throws Exception {
        // The app is marked as backgrounded before the push arrives; the test then expects a
        // posted notification to tap.
        AppConfig.getInstance().setAppForeground(false);
        // The push nests JSON as strings: video is serialised into custom, and custom into body.
        // Its price of 10 is the per-minute charge the ringing screen shows.
        JSONObject video = new JSONObject().put("type", 2).put("id", "10002").put("user_nickname", "小红").put("price", 10);
        JSONObject custom = new JSONObject().put("location", "Call").put("video", video.toString());
        JSONObject body = new JSONObject().put("title", "来电").put("text", "小红邀请你语音通话").put("custom", custom.toString());
        YouMengPushIntentService service = Robolectric.setupService(YouMengPushIntentService.class);
        service.onMessage(app, new Intent().putExtra("body", new JSONObject().put("msg_id", "c1")
                .put("display_type", "notification").put("body", body).toString()));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Sending the content intent stands for the user's tap. Idling lets the resulting activity
        // start be recorded.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return callOpened();
    }

    @After
    public void endCall() {
        if (call != null) {
            call.pause().stop().destroy();
        }
        ChatSessionManager.getInstance().release();
    }

    @Test
    public void chatCallIsCheckedStartedKeptAliveAndClosed() {
        signIn("10001");
        CallUtil.openChatRoom(user("10002"), true, false, true, false);
        ChatRoomActivity chat = opened(ChatRoomActivity.class);
        click(chat, R.id.btn_add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        chat.findViewById(R.id.btn_call_video).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.pelbelia.common.R.id.ll_btn_container)).getChildAt(0).performClick();
        MediaCallActivity screen = callOpened();
        assertTrue(NoticeTest.shows(screen.getWindow().getDecorView(), app.getString(R.string.wait_onther_accept)));

        // Reporting 10002 in the room moves the screen from waiting to connected. Call.Start is
        // recorded and button_layout_2 is removed.
        TRTCCloud.sharedInstance(app).remoteUser("10002", true);
        waitFor(() -> server.calls().contains("AppV2.Call.Start") && screen.findViewById(R.id.button_layout_2) == null);
        aMinutePasses();
        waitFor(() -> server.calls().contains("AppV2.Call.Continues"));
        finishCalls();
        assertTrue(NoticeTest.shows(screen.getWindow().getDecorView(), "01:00"));
        hangUp(R.id.btn_close);
        waitFor(() -> server.calls().contains("AppV2.Call.Close_call"));
        assertTrue(server.calls().contains("AppV2.Call.Check_call"));
        // The final balance reflects the one minute that was billed.
        assertEquals(480, server.state().user("10001").coin);
    }

    @Test
    public void dialledCallRingsTheCalleesSession() {
        signIn("10002");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> server.relay().clients("im_10002") == 1);
        signIn("10001"); // the caller, on the same device: 10002's session stays open
        CallUtil.startCall(1, 10002, 2, user("10002"), 1, 10);
        // The first screen is the caller's own. It is kept in caller because the next callOpened,
        // for the screen raised through 10002's session, replaces call. Destroying the caller's
        // screen leaves call on the ringing one for endCall.
        callOpened();
        ActivityController<MediaCallActivity> caller = call;
        MediaCallActivity ringing = callOpened();
        caller.pause().stop().destroy();
        // Direction 2 marks the ringing side, which shows the caller's nickname.
        assertEquals(2, ringing.getIntent().getIntExtra("direction", 0));
        assertTrue(NoticeTest.shows(ringing.getWindow().getDecorView(), "小明"));
        assertTrue(NoticeTest.shows(ringing.getWindow().getDecorView(), app.getString(R.string.invite_you_call_audio_tip)));
    }

    @Test
    public void callPushRingsAndRefusingEndsIt() throws Exception {
        signIn("10001");
        MediaCallActivity screen = incomingCall();
        assertTrue(NoticeTest.shows(screen.getWindow().getDecorView(), app.getString(R.string.invite_you_call_audio_tip)));
        // The push's price of 10 appears with the configured coin name, per minute.
        assertEquals("将扣除您10" + AppConfig.getInstance().getCoinName() + "/分钟",
                ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        hangUp(R.id.button_layout_1);
        // Refusing never starts billing, so Call.Start is never recorded.
        assertFalse(server.calls().contains("AppV2.Call.Start"));
    }

    @Test
    public void callWithoutCoinsIsRefused() throws Exception {
        // 10004 lacks the coins to answer. Answering opens the recharge screen and finishes the
        // call screen without any Call.Start.
        signIn("10004");
        incomingCall();
        answer();
        started(RECHARGE);
        assertTrue(call.get().isFinishing());
        assertFalse(server.calls().contains("AppV2.Call.Start"));
    }

    @Test
    public void callEndsWhenTheCoinsRunOut() throws Exception {
        signIn("10001");
        // At 15 coins and 10 a minute, one minute's charge takes the balance to 5. That is below
        // the next minute's 10, so after the minute the app opens recharge and ends the call.
        server.state().user("10001").coin = 15;
        incomingCall();
        answer();
        // button_layout_3, the answer button, is gone once the call is connected.
        waitFor(() -> server.calls().contains("AppV2.Call.Start") && call.get().findViewById(R.id.button_layout_3) == null);
        aMinutePasses();
        started(RECHARGE);
        assertTrue(call.get().isFinishing());
        assertEquals(5, server.state().user("10001").coin);
    }
}
