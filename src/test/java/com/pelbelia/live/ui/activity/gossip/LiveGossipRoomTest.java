/*
 * Tests the gossip room from the host's side and from a member's side. signIn() reads the room
 * record and a live reference to its seat state from the server, and open() starts the screen in a
 * role with a raw relay socket playing the other user. Every frame that socket receives is kept,
 * and otherSaw() matches only linkmic frames. Tests change the seat state directly where the other
 * side's server work would happen, then check the screen, the frames and the stored seats, queue,
 * admins or banned lists.
 */
package com.pelbelia.live.ui.activity.gossip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.ServerTest;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.AddHostListActivity;
import com.pelbelia.live.ui.activity.LiveHallTest;
import com.pelbelia.live.ui.activity.LiveRoomTest;
import com.pelbelia.masklive.bean.SocketSendBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import standin.LiveSeatArea;

/** Gossip room (小红's): 小明 asks for a seat, the host lets him sit, he leaves it. */
public class LiveGossipRoomTest extends ServerTest {
    private static final String ROOM = "10002_1";
    /**
     * The room bean read in signIn(), which open() passes to the screen.
     */
    private LiveBean room;
    /**
     * Server seat state, held by reference, so tests can set seats and queue directly and read
     * them back after actions.
     */
    private LiveSeatArea.Room seats;
    private LiveGossipMergeActivity screen;
    /** The other client of the room (the host or the member), and the frames it got. */
    private WebSocket other;
    /**
     * Raw text of each frame, appended on OkHttp's thread; copy-on-write so the test thread can
     * iterate it at the same time.
     */
    private final List<String> otherSaw = new CopyOnWriteArrayList<>();

    @Before
    public void noAnimations() {
        ValueAnimator.setDurationScale(0);
    }

    /** Signs uid in (a fresh stand-in) and reads the gossip room 小红 hosts. */
    private void signIn(String uid, String token) {
        LiveHallTest.signIn(uid, token);
        // A JSON round trip builds the bean from the server record; chatserver is set from the
        // server config, so the screen and the second socket join the same relay.
        room = JSON.parseObject(server.state().room("10002").toJSONString(), LiveBean.class);
        room.setChatserver(server.state().config().getString("chatserver"));
        seats = server.state().liveSeats.room("10002");
    }

    private void open(int role, String otherUid) {
        // Role 2 opens the screen as a member and role 3 as the host; the screen is then read back
        // with opened().
        CallUtil.openRoom(room, role, 3, false);
        screen = opened(LiveGossipMergeActivity.class);
        other = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(room.getChatserver() + "?room=" + ROOM + "&uid=" + otherUid).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                otherSaw.add(text);
            }
        });
        // Two clients on the channel means the screen and the other socket are both connected.
        waitFor(() -> server.relay().clients(ROOM) == 2);
    }

    @After
    public void leave() {
        ValueAnimator.setDurationScale(1);
        // other is set only in open(), so a test that fails earlier leaves no screen to finish.
        if (other != null) {
            other.close(1000, null);
            screen.finish();
        }
    }

    @Test
    public void memberAppliesHostLetsHimSitBothSeeItThenHeLeaves() {
        signIn("10001", LiveHallTest.TOKEN_10001);
        open(2, "10002");
        // As a member with no seat, this button opens a dialog asking to take a seat; confirming
        // it sends the application.
        click(screen, R.id.btn_mike_2);
        dialog().getDialog().findViewById(R.id.btn_confirm).performClick();
        // A linkmic frame with action 8 is the application reaching the host; the server queue
        // then holds the member.
        waitFor(() -> otherSaw("\"action\":\"8\""));
        assertEquals(List.of("10001"), seats.queue);

        // The host lets him sit on seat 1, as the host's seat request handler does.
        seats.seats[0] = "10001";
        seats.queue.clear();
        // The user bean is built from the server's record, so the frame carries the same user
        // fields the host would send.
        UserBean xiaoming = JSON.parseObject(server.state().user("10001").toJson().toJSONString(), UserBean.class);
        other.send(new SocketSendBean().param("_method_", "linkmic").param("action", 1).param("sitid", "1")
                .paramToUser(xiaoming).create().toString());
        waitFor(() -> LiveHallTest.withText(seatsView(), "小明") != null);

        // Tapped again while seated, the same button leaves the seat, which reaches the other
        // client as action 2.
        click(screen, R.id.btn_mike_2);
        waitFor(() -> otherSaw("\"action\":\"2\""));
        waitFor(() -> LiveHallTest.withText(seatsView(), "小明") == null);
        assertNull(seats.seats[0]);
    }

    @Test
    public void hostLetsTheFirstInTheQueueSit() {
        signIn("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        // The member is queued before the screen opens, so the application list loads with one
        // entry.
        seats.queue.add("10001");
        open(3, "10001");

        click(screen, R.id.btn_apply_list);
        // The list fills after the dialog shows, so the agree button appears only once loading is
        // done.
        waitFor(() -> dialog().getDialog().findViewById(R.id.btn_wheat_agree) != null);
        dialog().getDialog().findViewById(R.id.btn_wheat_agree).performClick();

        waitFor(() -> LiveHallTest.withText(seatsView(), "小明") != null);
        assertTrue(otherSaw("\"action\":\"1\""));
        assertEquals("10001", seats.seats[0]);
        assertTrue(seats.queue.isEmpty());
    }

    @Test
    public void ownerMakesAnAdminAndTheRoomIsTold() {
        signIn("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        open(3, "10001");
        click(screen, R.id.btn_more_set);
        dialog().getDialog().findViewById(R.id.ll_add_host).performClick();
        AddHostListActivity admins = opened(AddHostListActivity.class);

        click(admins, R.id.tv_add);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_content)).setText("10001");
        // The dialog drops taps within 600 ms of the last one (ClickUtils): tap until it is taken.
        waitFor(() -> {
            add.findViewById(R.id.tv_add).performClick();
            return LiveHallTest.withText(admins.findViewById(R.id.refreshView), "小明") != null;
        });
        // The server's admin list has to hold the new admin, and the member's client has to
        // receive an action 13 frame.
        assertEquals(List.of("10001"), seats.admins);
        waitFor(() -> otherSaw("\"action\":\"13\""));
    }

    @Test
    public void aMemberOpensTheMoreMenuWithoutTheOwnersEntries() {
        signIn("10001", LiveHallTest.TOKEN_10001);
        open(2, "10002");
        click(screen, R.id.btn_more_set);
        // The owner-only room settings entry is hidden with INVISIBLE, not GONE, for a member.
        assertEquals(View.INVISIBLE, dialog().getDialog().findViewById(R.id.ll_room_set).getVisibility());
    }

    /** A tall screen, so that the chat list has room for its lines. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void hostBansAMemberFromTheChat() {
        signIn("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        open(3, "10001");
        // Sends a chat frame as the member, message type 2, so the host's list has a line to open
        // that user's card from.
        other.send("{\"retcode\":\"000000\",\"retmsg\":\"ok\",\"msg\":[{\"_method_\":\"SendMsg\",\"action\":\"0\","
                + "\"msgtype\":\"2\",\"uid\":\"10001\",\"uname\":\"小明\",\"sex\":\"1\",\"ct\":\"你好\"}]}");
        waitFor(() -> LiveHallTest.withText(screen.findViewById(R.id.recly_chat), "你好") != null);
        LiveRoomTest.clickText(screen.findViewById(R.id.recly_chat), "你好");
        View card = dialog().getDialog().getWindow().getDecorView();
        waitFor(() -> LiveHallTest.withText(card, "禁言") != null);
        LiveRoomTest.clickText(card, "禁言");
        waitFor(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful ban shows its toast and adds the member to the server's banned list.
        assertEquals(List.of("10001"), seats.banned);
    }

    @Test
    public void aSeatSomeoneHoldsIsRefused() {
        signIn("10001", LiveHallTest.TOKEN_10001);
        // The seat is occupied on the server before the screen opens.
        seats.seats[0] = "10006";
        room.setMikeform(1);
        open(2, "10002");
        ((RecyclerView) seatsView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> "该麦位已有人".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("10006", seats.seats[0]);
        // No linkmic action 1 frame shows that the refused seat was never announced to the room.
        assertFalse(otherSaw("\"action\":\"1\""));
    }

    private boolean otherSaw(String part) {
        // Runs the pending main-looper work on each check, so the screen's own sends and updates
        // happen while waitFor polls.
        shadowOf(Looper.getMainLooper()).idle();
        for (String frame : otherSaw) {
            if (frame.contains("linkmic") && frame.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private View seatsView() {
        return screen.findViewById(R.id.recly_live_anthor);
    }

    private DialogFragment dialog() {
        // Returns the first attached DialogFragment, so the tests expect at most one dialog open
        // at a time; with none, it fails with an AssertionError.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog");
    }
}
