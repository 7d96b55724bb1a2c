/*
 * Enters the room of host 10002 from the hall as a real room activity and checks chat, reporting,
 * gifts, bans, collecting, sharing and closing against the test server and its relay. enterRoom
 * signs in on a fresh server and waits until the room's socket is the relay's only client on
 * stream 10002_1. otherClient then adds a raw OkHttp socket as a second client, which tests use to
 * push relay frames into the room. The animator scale is 0 during each test and restored
 * afterwards, when the second socket is also closed.
 */
package com.pelbelia.live.ui.activity;

import static com.pelbelia.live.ui.activity.LiveHallTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.ui.activity.gossip.LiveGossipHostActivity;
import com.pelbelia.live.ui.activity.gossip.LiveGossipMergeActivity;
import com.pelbelia.main.activity.CollectLiveRoomActivity;
import com.pelbelia.main.activity.UserReportActivity;
import com.pelbelia.main.activity.family.FamilyTest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Inside a room, with a second client on the relay: chat both ways, gifts and the ranking, leaving. */
public class LiveRoomTest extends ServerTest {
    /**
     * Second relay client, set only by tests that call otherClient, and closed in leaveRelay.
     */
    private WebSocket other;

    /** The seat panel's frames repeat for ever: with the device's animator duration scale at 0 they end at once. */
    @Before
    public void noEndlessAnimations() {
        ValueAnimator.setDurationScale(0);
    }

    @After
    public void leaveRelay() {
        if (other != null) {
            // 1000 is the WebSocket normal-closure code.
            other.close(1000, null);
        }
        // The scale is restored to 1 so animations in other test classes run at normal speed.
        ValueAnimator.setDurationScale(1);
    }

    /** Signs in, enters 小红的聊天室 (小红 in its host seat) from the hall and waits for the room's socket. */
    private static LiveGossipMergeActivity enterRoom(String uid, String token) {
        LiveHallTest.signIn(uid, token);
        Intent intent = LiveHallTest.enterFromHall("小红的聊天室");
        LiveGossipMergeActivity room = Robolectric.buildActivity(LiveGossipMergeActivity.class, intent).setup().get();
        // A count of one means the room's own socket has joined; otherClient's wait for two builds
        // on this.
        waitFor(() -> server.relay().clients("10002_1") == 1);
        return room;
    }

    /** A second client of the room on the relay (大雄's, 10006), connected as the app connects. */
    private static WebSocket otherClient(LiveGossipMergeActivity room) {
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(room.liveBean.getChatserver() + "?room=10002_1&uid=10006").build(), new WebSocketListener() {
        });
        waitFor(() -> server.relay().clients("10002_1") == 2);
        return socket;
    }

    private static View dialog(FragmentActivity activity, Class<? extends DialogFragment> cls) {
        // Dialogs are looked up with their class's simple name as the tag, so this works only for
        // dialogs shown under that tag. It waits for the tag to appear, then returns the root view
        // of the dialog's window for text searches.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()))
                .getDialog().getWindow().getDecorView();
    }

    public static void clickText(View root, String text) {
        View view = withText(root, text);
        // Climbs from the matching text to the nearest ancestor with a click listener. A text with
        // no clickable ancestor would reach a parent that is not a View and throw.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first gift and the host seat in the room's gift dialog and sends it. */
    private static void sendRose(FragmentActivity room) {
        // Opens the gift dialog from the room's gift button.
        click(room, R.id.btn_gift);
        View gifts = dialog(room, com.pelbelia.live.ui.dialog.LiveGiftDialogFragment.class);
        // The gift list loads over HTTP, so the rose is awaited before it is tapped. The host seat
        // is then picked as the recipient.
        waitFor(() -> withText(gifts, "玫瑰") != null);
        clickText(gifts, "玫瑰");
        clickText(gifts, "主持");
        gifts.findViewById(R.id.btn_send).performClick();
    }

    /** A tall screen, so that the chat list has room for its lines. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void chatFromAnotherClientShowsInTheRoom() {
        LiveGossipMergeActivity room = enterRoom("10001", LiveHallTest.TOKEN_10001);
        other = otherClient(room);

        // A raw relay frame: a SendMsg with action 0 and msgtype 2 from uid 10006 carrying "晚上好".
        // The room turns it into an ordinary chat line of type 0.
        other.send("{\"retcode\":\"000000\",\"retmsg\":\"ok\",\"msg\":[{\"_method_\":\"SendMsg\",\"action\":\"0\","
                + "\"msgtype\":\"2\",\"uid\":\"10006\",\"uname\":\"大雄\",\"sex\":\"1\",\"age\":\"20\",\"ct\":\"晚上好\"}]}");

        LiveChatAdapter chat = (LiveChatAdapter) ((RecyclerView) room.findViewById(R.id.recly_chat)).getAdapter();
        waitFor(() -> chat.getData().stream().anyMatch(line -> "晚上好".equals(((LiveChatBean) line).getContent())));
        // The adapter appends new lines, so the last entry is the one just received.
        LiveChatBean line = (LiveChatBean) chat.getData().get(chat.getData().size() - 1);
        assertEquals("大雄", line.getUserNiceName());
        assertEquals(0, line.getType());
        // The data check doesn't show that the line was drawn; this waits until the RecyclerView
        // has laid it out, which the h1200dp height leaves room for.
        waitFor(() -> withText(room.findViewById(R.id.recly_chat), "晚上好") != null);

        click(room, R.id.btn_chat);
        View input = dialog(room, com.pelbelia.live.ui.dialog.LiveInputDialogFragment.class);
        ((android.widget.EditText) input.findViewById(R.id.input)).setText("你好大雄");
        input.findViewById(R.id.btn_send).performClick();
        waitFor(() -> server.relay().history("10002_1").stream().anyMatch(f -> f.contains("你好大雄") && f.contains("小明")));
    }

    /** Chooses a reason, writes a text, adds a picture and sends the report. */
    private static void report(UserReportActivity report) throws Exception {
        waitFor(() -> withText(report.findViewById(R.id.reclyView), "骚扰广告") != null);
        clickText(report.findViewById(R.id.reclyView), "骚扰广告");
        type(report, R.id.tv_des, "刷屏");
        forgetLastTap();
        FamilyTest.pickImage(report, R.id.iv_upload_img);
        forgetLastTap();
        click(report, R.id.tv_commit);
    }

    @Test
    public void reportButtonReportsTheRoomAndTheHostCardTheHost() throws Exception {
        // The report list is emptied so the counts of 1 and then 2 below measure only this test's
        // reports.
        server.state().reports().clear();
        LiveGossipMergeActivity room = enterRoom("10001", LiveHallTest.TOKEN_10001);
        // The room's report button opens the report screen for the room itself.
        click(room, R.id.btn_report);
        report(opened(UserReportActivity.class));
        waitFor(() -> server.state().reports().size() == 1);
        // The room report carries the owner 10002 as liveuid, while the report from the host card
        // below carries the same user as touid.
        assertEquals("10002", server.state().reports().get(0).getString("liveuid"));

        forgetLastTap();
        click(room, R.id.img_host_avator);
        forgetLastTap();
        // Tapping the host avatar opens the user card dialog, whose own report button opens the
        // same report screen.
        dialog(room, com.pelbelia.live.ui.dialog.LiveUserDialogFragment.class).findViewById(R.id.btn_report).performClick();
        report(opened(UserReportActivity.class));
        waitFor(() -> server.state().reports().size() == 2);
        assertEquals("10002", server.state().reports().get(1).getString("touid"));
    }

    @Test
    public void aGiftOfTheGiftBoxOpensTheBox() {
        LiveGossipMergeActivity room = enterRoom("10001", LiveHallTest.TOKEN_10001);
        click(room, R.id.btn_gift);
        View gifts = dialog(room, com.pelbelia.live.ui.dialog.LiveGiftDialogFragment.class);
        waitFor(() -> withText(gifts, "玫瑰") != null);
        clickText(gifts, "玫瑰");
        // Picking the rose makes the gift-box entry visible; tapping it opens the lottery dialog,
        // which is ready once its card text "张拆拆卡" shows.
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.iv_gift_lottery).getVisibility());
        forgetLastTap();
        gifts.findViewById(R.id.iv_gift_lottery).performClick();
        View box = dialog(room, com.pelbelia.live.ui.dialog.LiveGiftLotteryDialogFragment.class);
        waitFor(() -> withText(box, "张拆拆卡") != null);
    }

    @Test
    public void userBannedOverTheRelayCannotChat() {
        LiveGossipMergeActivity room = enterRoom("10001", LiveHallTest.TOKEN_10001);
        other = otherClient(room);

        other.send("{\"retcode\":\"000000\",\"retmsg\":\"ok\",\"msg\":[{\"_method_\":\"banmessage\",\"action\":\"1\","
                + "\"touid\":\"10001\",\"toname\":\"小明\"}]}");

        LiveChatAdapter chat = (LiveChatAdapter) ((RecyclerView) room.findViewById(R.id.recly_chat)).getAdapter();
        // A banmessage frame with action 1 aimed at 10001 adds a system line of the banned user's
        // nickname followed by "被禁言"; the test waits for it before tapping chat.
        waitFor(() -> chat.getData().stream().anyMatch(line -> "小明 被禁言".equals(((LiveChatBean) line).getContent())));
        click(room, R.id.btn_chat);
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());
        // A banned user gets only the toast; the input dialog is never added.
        assertNull(room.getSupportFragmentManager().findFragmentByTag("LiveInputDialogFragment"));
    }

    /** The host 小红 owns a family: the gift also counts into her family flow of the day. */
    @Test
    public void giftReachesTheRanking() {
        // The flow key joins the host uid, today's date as yyyy-MM-dd and 1 with "|". The count
        // before the gift is read so only the gift's own addition is measured.
        String flow = "10002|" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "|1";
        int before = server.state().families.flows.getOrDefault(flow, 0);
        LiveGossipMergeActivity room = enterRoom("10001", LiveHallTest.TOKEN_10001);

        sendRose(room);

        // The rose costs 10: the sender's coins fall to 490, the host's family flow rises by 10
        // and the room's charm counter reads "10".
        waitFor(() -> server.state().user("10001").coin == 490);
        waitFor(() -> server.state().families.flows.getOrDefault(flow, 0) == before + 10);
        // The gift also goes out on the relay as a SendGift frame.
        waitFor(() -> server.relay().history("10002_1").stream().anyMatch(f -> f.contains("SendGift")));
        waitFor(() -> "10".equals(((android.widget.TextView) room.findViewById(R.id.charm)).getText().toString()));
        // a tap within 600 ms of the gift tap is dropped by the room's debounce: tap until the ranking opens
        waitFor(() -> {
            click(room, R.id.btn_charm);
            return room.getSupportFragmentManager().findFragmentByTag("LiveBillboardDialogFragment") != null;
        });
        View ranking = dialog(room, com.pelbelia.live.ui.dialog.LiveBillboardDialogFragment.class);
        waitFor(() -> withText(ranking, "1210") != null);
    }

    @Test
    public void aRoomCollectedInItIsListed() {
        // User 10003 signs in with its own token. Collecting adds the room owner 10002 to that
        // user's follows, and the collected-rooms screen then lists the room by its title.
        LiveGossipMergeActivity room = enterRoom("10003", "5566778899aabbccddeeff0011223344");
        click(room, R.id.btn_collect);
        waitFor(() -> server.state().user("10003").follows.contains("10002"));
        CollectLiveRoomActivity rooms = Robolectric.buildActivity(CollectLiveRoomActivity.class).setup().get();
        waitFor(() -> withText(rooms.getWindow().getDecorView(), "小红的聊天室") != null);
    }

    @Test
    public void giftWithoutCoinsIsRefused() {
        LiveGossipMergeActivity room = enterRoom("10003", "5566778899aabbccddeeff0011223344");

        sendRose(room);

        // With no coins, the send opens the recharge dialog instead. The balance stays 0, and no
        // SendGift frame reaches the relay.
        dialog(room, com.pelbelia.common.dialog.RechargeDialogFragment.class);
        assertEquals(0, server.state().user("10003").coin);
        assertFalse(server.relay().history("10002_1").stream().anyMatch(f -> f.contains("SendGift")));
    }

    /** The room is shared with its owner's (小红's) invite code. */
    @Test
    public void copiedShareLinkCarriesTheOwnersInviteCode() {
        LiveGossipMergeActivity room = enterRoom("10001", LiveHallTest.TOKEN_10001);

        click(room, R.id.btn_more_set);
        // The share entry is reached through the more-settings dialog, which opens the share
        // dialog.
        dialog(room, com.pelbelia.live.ui.dialog.MoreSettingDialogFragment.class).findViewById(R.id.ll_room_share).performClick();
        View share = dialog(room, com.pelbelia.live.ui.dialog.LiveShareDialogFragment.class);
        waitFor(() -> withText(share, "复制链接") != null);
        android.content.ClipboardManager clipboard = room.getSystemService(android.content.ClipboardManager.class);
        // a tap within 600 ms of the more-settings tap is dropped by the dialog's debounce: tap until it copies
        waitFor(() -> {
            clickText(share, "复制链接");
            return clipboard.getPrimaryClip() != null;
        });

        // Only the end of the copied text is checked: the share path with the owner's invite code
        // appended.
        assertEquals(true, clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("share/index?code=M3R8TW"));
    }

    @Test
    public void hostLeavingShowsTheEndResult() {
        // The host signs in as 10002 and opens its own room directly with role 3, skipping the
        // hall; the chat address is copied from the server config as room entry would provide it.
        LiveHallTest.signIn("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        LiveBean bean = com.alibaba.fastjson.JSON.parseObject(server.state().room("10002").toJSONString(), LiveBean.class);
        bean.setChatserver(server.state().config().getString("chatserver"));
        LiveGossipHostActivity room = Robolectric.buildActivity(LiveGossipHostActivity.class,
                new Intent().putExtra("data", bean).putExtra("role", 3)).setup().get();
        waitFor(() -> server.relay().clients("10002_1") == 1);

        click(room, R.id.btn_close);
        // Choosing "关闭房间" in the bottom menu closes the room, and the end result then shows inside
        // vp_container.
        clickText(dialog(room, com.pelbelia.live.ui.dialog.BottomLiveDealFragment.class), "关闭房间");

        // The end view's confirm button appears only once the result is shown.
        waitFor(() -> room.findViewById(R.id.btn_confirm) != null);
        View end = room.findViewById(R.id.vp_container);
        assertNotNull(withText(end, "小红的聊天室"));
        // The room was open for less than a minute, so its duration reads "00:00".
        assertNotNull(withText(end, "00:00"));
        // Closing also takes the room's socket off the relay; this is awaited before confirming.
        waitFor(() -> server.relay().clients("10002_1") == 0);
        click(room, R.id.btn_confirm);
        // Confirming on the end view finishes the host activity.
        assertEquals(true, room.isFinishing());
    }
}
