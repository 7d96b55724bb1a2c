/*
 * Drives the mask party against the test server. The app is signed in as 10001, and the peer 10002
 * is played by HTTP matching posts and by a WebSocket in relay room mask_1. enterParty opens the
 * IM connection, puts the peer in the matching queue, enters from the hall, opens the matching and
 * party screens in the order they are started, and then joins the peer's socket. peerSays sends
 * frames on the peer's behalf, while peerHeard collects what the relay delivers. Tests then check
 * the screen, those messages, the server's recorded calls and coin balances.
 */
package com.pelbelia.masklive.ui.activity;

import static com.pelbelia.live.ui.activity.LiveHallTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.im.dialog.LotterySvgaDialogFragment;
import com.pelbelia.common.AppConfig;
import com.pelbelia.live.ui.activity.LiveHallTest;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.ui.dialog.MaskGiftLotteryDialogFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The mask party. The user (10001) is in the app; the other party member (10002) is driven
 * through the stand-in's services and a plain WebSocket in the party's relay room.
 */
public class MaskPartyTest extends ServerTest {
    /**
     * Token sent as 10002's in peerMatches.
     */
    private static final String PEER_TOKEN = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";
    private final OkHttpClient http = new OkHttpClient();
    /**
     * OkHttp's reader thread adds to this list while the test thread reads it, hence
     * copy-on-write.
     */
    private final List<JSONObject> peerHeard = new CopyOnWriteArrayList<>();
    /**
     * Set only by enterParty, so it stays null in tests that never enter, which leave() checks
     * for.
     */
    private WebSocket peer;

    @Before
    public void signIn() {
        LiveHallTest.signIn("10001", LiveHallTest.TOKEN_10001);
    }

    @After
    public void leave() {
        if (peer != null) {
            // 1000 is the WebSocket normal-closure code.
            peer.close(1000, "");
        }
    }

    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll moves the looper clock 100 ms so delayed startActivity calls can run. It
            // then takes the next started intent, which the shadow removes, so a later call
            // returns the one after it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    private void peerMatches() throws IOException {
        // The peer posts a type 1 match; the server keys that queue and its parties as 1.
        FormBody body = new FormBody.Builder().add("uid", "10002").add("token", PEER_TOKEN).add("type", "1").build();
        // The response is closed at once, since only the server's state change matters.
        http.newCall(new Request.Builder().url(server.host() + "appapi/?service=AppV2.MaskParty.Matching").post(body).build())
                .execute().close();
    }

    private JSONObject role(String uid) {
        // Party 1's user list; an AssertionError is thrown if uid has no role in it.
        JSONArray users = server.state().maskParties.get(1).getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("uid").equals(uid)) {
                return users.getJSONObject(i);
            }
        }
        throw new AssertionError("no role of " + uid);
    }

    private void peerSays(JSONObject msg) {
        JSONObject frame = new JSONObject();
        // Frames go to mask_1_server, in the retcode envelope with a one-item msg array.
        frame.put("to", "mask_1_server");
        frame.put("retcode", "000000");
        frame.put("msg", new JSONArray(List.of(msg)));
        peer.send(frame.toJSONString());
    }

    private boolean peerHeard(int action) {
        // Only MaskSystemNot messages with the given action count; the tests use actions 1, 6 and
        // 9.
        return peerHeard.stream().anyMatch(m -> "MaskSystemNot".equals(m.getString("_method_")) && m.getIntValue("action") == action);
    }

    /** The app is up with the user's IM connection open, so the stand-in's pushes reach it. */
    private void connectIm() {
        // Config is reloaded until its chatserver is this relay's URL, so the app's IM socket
        // opens against it and room im_10001 gets exactly one client.
        AppConfig.getInstance().refreshConfig();
        waitFor(() -> server.relay().url().equals(AppConfig.getInstance().getConfig().getChatserver()));
        open(MainActivity.class, new Intent());
        waitFor(() -> server.relay().clients("im_10001") == 1);
    }

    /** The user enters the party from the hall, matched with the peer, who joins the party's socket room. */
    private LiveMaskActivity enterParty() throws IOException {
        connectIm();
        // The peer queues first, so the app's own match request finds it.
        peerMatches();

        Intent matching = LiveHallTest.enterFromHall("假面派对");
        assertEquals(MaskMatchingActivity.class.getName(), matching.getComponent().getClassName());
        open(MaskMatchingActivity.class, matching);
        // The party screen is opened from the intent the matching screen started. The app's socket
        // then makes one client in mask_1, and the own seat (role 2) shows the expected role name.
        LiveMaskActivity room = open(LiveMaskActivity.class, nextStarted());
        waitFor(() -> server.relay().clients("mask_1") == 1);
        View mySeat = room.findViewById(R.id.mrv_role_2);
        assertEquals("弓道部部长", ((TextView) mySeat.findViewById(R.id.tv_role_name)).getText().toString());

        peer = http.newWebSocket(new Request.Builder().url(server.relay().url() + "?room=mask_1&uid=10002").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JSONArray msgs = JSON.parseObject(text).getJSONArray("msg");
                for (int i = 0; msgs != null && i < msgs.size(); i++) {
                    peerHeard.add(msgs.getJSONObject(i));
                }
            }
        });
        // After the peer joins, the room holds two clients.
        waitFor(() -> server.relay().clients("mask_1") == 2);
        return room;
    }

    /** Opens the menu of the peer's seat (1) and taps its button at index (0 gift, 1 hold hands). */
    private static void peerSeatMenu(LiveMaskActivity room, int index) throws InterruptedException {
        Thread.sleep(700);
        View peerSeat = room.findViewById(R.id.mrv_role_1);
        peerSeat.findViewById(R.id.iv_role_img).performClick();
        ViewGroup menu = peerSeat.findViewById(R.id.diffuseImgButton);
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Only visible buttons count, so index picks among those shown: 0 gift, 1 hold hands,
            // 2 the one that marks dislike.
            if (menu.getChildAt(i).getVisibility() == View.VISIBLE) {
                buttons.add(menu.getChildAt(i));
            }
        }
        buttons.get(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoUsersMatchChatAndHoldHands() throws Exception {
        LiveMaskActivity room = enterParty();
        JSONObject peerRole = role("10002");
        JSONObject barrage = new JSONObject();
        barrage.put("_method_", "sendnew");
        barrage.put("uid", "10002");
        // roles carries the peer's whole role object as JSON text; avatar and name come from the
        // same object.
        barrage.put("roles", peerRole.toJSONString());
        barrage.put("avatar", peerRole.getString("role_avatar"));
        barrage.put("role_name", peerRole.getString("role_name"));
        barrage.put("barrage", "晚上好");
        peerSays(barrage);
        View roomView = room.findViewById(R.id.mask_room);
        waitFor(() -> withText(roomView, "晚上好") != null);

        peerSeatMenu(room, 1);
        // Asking to hold hands must reach the peer as action 6.
        waitFor(() -> peerHeard(6));
        JSONObject accept = new JSONObject();
        accept.put("_method_", "AuditHandInHand");
        accept.put("uid", "10002");
        accept.put("roles", peerRole.toJSONString());
        accept.put("toRoles", role("10001").toJSONString());
        // Type 0 is the peer's answer; the relay then sends action 9. The app starts a media call
        // with 10002, reports party_out and finishes the room.
        accept.put("type", "0");
        peerSays(accept);
        waitFor(() -> peerHeard(9));
        Intent call = nextStarted();
        assertEquals("com.pelbelia.im.activity.MediaCallActivity", call.getComponent().getClassName());
        assertEquals(10002, call.getIntExtra("uid", 0));
        assertTrue(server.calls().contains("MaskParty.party_out"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void aDislikedRoleShowsItsMark() throws Exception {
        LiveMaskActivity room = enterParty();
        View peerSeat = room.findViewById(R.id.mrv_role_1);
        assertEquals(View.GONE, peerSeat.findViewById(R.id.iv_dislike_1).getVisibility());
        // Index 2 shows the first dislike mark, leaves the second hidden, and the peer hears
        // action 1.
        peerSeatMenu(room, 2);
        waitFor(() -> peerSeat.findViewById(R.id.iv_dislike_1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, peerSeat.findViewById(R.id.iv_dislike_2).getVisibility());
        assertTrue(peerHeard(1));
    }

    @Test
    public void giftToARoleIsPaidAndAnnounced() throws Exception {
        int coins = server.state().user("10001").coin;
        LiveMaskActivity room = enterParty();
        peerSeatMenu(room, 0);
        // The gift button of the seat menu shows this dialog under that tag.
        androidx.fragment.app.DialogFragment gifts = (androidx.fragment.app.DialogFragment)
                room.getSupportFragmentManager().findFragmentByTag("MaskGiftDialogFragment");
        View dialog = gifts.getDialog().getWindow().getDecorView();
        waitFor(() -> withText(dialog, "玫瑰") != null);
        View gift = withText(dialog, "玫瑰");
        // The loop climbs from the gift's label to the nearest ancestor with a click listener,
        // which is the gift item itself.
        while (!gift.hasOnClickListeners()) {
            gift = (View) gift.getParent();
        }
        gift.performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> peerHeard.stream().anyMatch(m -> "SendGift".equals(m.getString("_method_"))));
        JSONObject sent = peerHeard.stream().filter(m -> "SendGift".equals(m.getString("_method_"))).findFirst().get();
        assertEquals("玫瑰", sent.getJSONObject("ct").getString("giftname"));
        assertEquals("学生会长", sent.getJSONObject("ct").getString("toname"));
        // The gift costs 10 coins, and its recipient's role name is also shown in the gift area.
        assertEquals(coins - 10, server.state().user("10001").coin);
        View shown = room.findViewById(R.id.vp_gift_container);
        waitFor(() -> withText(shown, "学生会长") != null);
    }

    @Test
    public void leavingWhileMatchingDropsTheWait() throws Exception {
        // The matching screen opens with no one else queued, so the app waits alone in queue 1.
        MaskMatchingActivity matching = open(MaskMatchingActivity.class, new Intent());
        waitFor(() -> server.state().maskWaiting.get(1) != null);
        matching.findViewById(R.id.iv_mask_matching_back).performClick();
        waitFor(matching::isFinishing);
        assertTrue(server.calls().contains("MaskParty.matching_out"));

        // After matching_out, the peer's request finds only itself queued, and no party 1 exists.
        peerMatches();
        assertEquals(List.of("10002"), server.state().maskWaiting.get(1));
        assertNull(server.state().maskParties.get(1));
    }

    @Test
    public void aMatchAfterAWaitDoesNotMatchAgainWhenTheWaitRunsOut() throws Exception {
        connectIm();
        open(MaskMatchingActivity.class, new Intent());
        waitFor(() -> server.state().maskWaiting.get(1) != null);
        // Ten steps of 100 ms real time, each draining the looper, give the app's matching request
        // time to settle before the peer arrives.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        peerMatches();
        open(LiveMaskActivity.class, nextStarted());
        // 11 s of looper time plus real time must not bring a new match request. The count of 2 is
        // the app's first request and the peer's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(500);
        assertEquals(2, server.calls().stream().filter("AppV2.MaskParty.Matching"::equals).count());
    }

    @Test
    public void closingTheGiftBoxRightAfterOpeningDrawsNothing() throws Exception {
        int coins = server.state().user("10001").coin;
        LiveMaskActivity room = enterParty();
        peerSeatMenu(room, 0);
        androidx.fragment.app.DialogFragment gifts = (androidx.fragment.app.DialogFragment)
                room.getSupportFragmentManager().findFragmentByTag("MaskGiftDialogFragment");
        // A one-slot array lets the lambda hand out the fragment it finds.
        MaskGiftLotteryDialogFragment[] box = {null};
        waitFor(() -> {
            // The lottery button is clicked on each poll until the box fragment is attached.
            gifts.getDialog().findViewById(R.id.iv_gift_lottery).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (f instanceof MaskGiftLotteryDialogFragment) {
                    box[0] = (MaskGiftLotteryDialogFragment) f;
                }
            }
            return box[0] != null;
        });
        View sheet = box[0].getDialog().getWindow().getDecorView();
        // The label shows coins / 100 cards, with integer division; 1000 coins gives 10.
        waitFor(() -> withText(sheet, (coins / 100) + "张拆拆卡") != null);
        waitFor(() -> {
            // Open is clicked until the animation fragment appears, which means the draw has begun
            // on the client.
            sheet.findViewById(R.id.tv_gift_box_open).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LotterySvgaDialogFragment);
        });
        // The box is dismissed at once. 1.5 s of looper time and 0.5 s of real time let any
        // delayed draw run, and afterwards no Lucky_draw call may exist and the coin balance must
        // be unchanged.
        box[0].dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.calls().stream().noneMatch(service -> service.endsWith("Lucky_draw")));
        assertEquals(coins, server.state().user("10001").coin);
    }
}
