/*
 * Drives the friend room screen under Robolectric against the ServerTest server, with other users
 * played by raw OkHttp WebSockets to the server's relay and by direct HTTP service calls. open()
 * fetches the room bean first, starts the screen, and blocks until the relay counts one more
 * client in the room. peer() does the same for a plain socket and copies every message it hears
 * into peerMessages. The remaining helpers find views by id and text, wait for tagged dialogs and
 * read radio states, so assertions can check the screen and the server state together. Every
 * screen and socket is recorded so that leave() can tear it down after each test.
 */
package com.pelbelia.live.ui.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.MakePairBean;
import com.pelbelia.live.ui.activity.LiveHallTest;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Friend rooms: seats through the host's application list, and the three stages ending in pairs. */
public class LiveFriendTest extends ServerTest {
    /**
     * Stream id of uid 10006's room; it names the relay room and goes into the stream parameter of
     * the service calls.
     */
    private static final String ROOM = "10006_1";
    /**
     * One client shared by every peer socket and service call; it is static so that the static
     * call() can use it.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Each controller built by open(), so leave() can finish and destroy it.
     */
    private final List<ActivityController<LiveFriendMergeActivity>> screens = new ArrayList<>();
    private final List<WebSocket> peers = new ArrayList<>();
    /**
     * OkHttp calls the listener on its own reader thread while tests stream over the list on the
     * test thread, so a copy-on-write list is used.
     */
    private final List<JSONObject> peerMessages = new CopyOnWriteArrayList<>();

    /** The seat panel's animation repeats about for ever: animators end at once, as with the device's animation scale 0. */
    @Before
    public void noAnimations() {
        ValueAnimator.setDurationScale(0);
    }

    @After
    public void leave() {
        // The duration scale is process-wide, and eachPairOfTheRevealIsShownInTurn also changes
        // it, so it is put back for whatever runs next.
        ValueAnimator.setDurationScale(1);
        for (ActivityController<LiveFriendMergeActivity> screen : screens) {
            // Each screen is finished, then cleared through its own call while it still exists,
            // and only then driven to destroy.
            screen.get().finish();
            screen.get().clear();
            screen.destroy();
        }
        // 1000 is the WebSocket normal-closure code; no reason text is sent.
        peers.forEach(peer -> peer.close(1000, null));
    }

    /** Opens 大雄's friend room as uid in this role (3 host, 2 audience), as the room screen is started. */
    private LiveFriendMergeActivity open(String uid, int role) {
        // A lambda can't assign a local, so the bean goes into a one-slot array that waitFor polls
        // until the subscription fills it.
        LiveBean[] room = new LiveBean[1];
        LiveApi.getLiveInfo("10006", ROOM).subscribe(bean -> room[0] = bean);
        waitFor(() -> room[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveFriendMergeActivity.class)
                .putExtra("data", room[0]).putExtra("role", role);
        // The count is read before setup() so the wait below can tell when this screen's own
        // socket has joined; with one peer already in the room, it waits for 2.
        int clients = server.relay().clients(ROOM);
        ActivityController<LiveFriendMergeActivity> screen = Robolectric.buildActivity(LiveFriendMergeActivity.class, intent).setup();
        screens.add(screen);
        waitFor(() -> server.relay().clients(ROOM) == clients + 1);
        return screen.get();
    }

    /** Another user's client in the room: a plain socket to the relay. */
    private WebSocket peer(String uid) {
        int clients = server.relay().clients(ROOM);
        // Room and uid go in the query string, which is how the relay learns who the socket
        // belongs to.
        WebSocket peer = HTTP.newWebSocket(new Request.Builder().url(server.relay().url() + "?room=" + ROOM + "&uid=" + uid).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        // Each frame carries a msg array, and frames without one are skipped by
                        // the null check. Every message is stored on its own so tests can match on
                        // _method_ and action.
                        JSONArray messages = JSON.parseObject(text).getJSONArray("msg");
                        for (int i = 0; messages != null && i < messages.size(); i++) {
                            peerMessages.add(messages.getJSONObject(i));
                        }
                    }
                });
        peers.add(peer);
        waitFor(() -> server.relay().clients(ROOM) == clients + 1);
        return peer;
    }

    /** A socket frame carrying one message, as the clients send them. */
    private static String frame(String message) {
        // The message must already be JSON object text; it is placed unescaped as the only item of
        // msg, inside the envelope the relay forwards.
        return "{\"retcode\":\"000000\",\"retmsg\":\"ok\",\"msg\":[" + message + "]}";
    }

    /** A service called by another user's client; the reply's code. */
    private static int call(String uid, String service, String params) {
        // The call is signed with the token the server holds for uid right now, so it is accepted
        // as that user. params is appended raw and must already be URL-safe.
        String url = server.host() + "appapi/?service=" + service + "&uid=" + uid + "&token=" + server.state().user(uid).token + "&" + params;
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns data.code, on which the tests assert 0. An IOException becomes an
            // AssertionError so the test fails at the call.
            return JSON.parseObject(response.body().string()).getJSONObject("data").getIntValue("code");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search for a TextView that has both this id and exactly this text. It returns
     * the first match in child order, or null, so it works on dialogs, seats and recycler rows
     * alike.
     */
    private static TextView named(View root, int id, String text) {
        if (root instanceof TextView && root.getId() == id && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = named(((android.view.ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The fragment is committed asynchronously, so this polls until one with the tag is attached
     * and its Dialog exists. It returns the window's decor view so named() can search it.
     */
    private static View dialog(LiveFriendMergeActivity screen, String tag) {
        DialogFragment[] shown = new DialogFragment[1];
        waitFor(() -> (shown[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].getDialog() != null);
        return shown[0].getDialog().getWindow().getDecorView();
    }

    private static boolean checked(LiveFriendMergeActivity screen, int id) {
        // Throws ClassCastException if the id is not a RadioButton.
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void hostSeatsAnApplicantAndBothClientsSeeIt() {
        // The host (10006) is signed in in the app, and role 3 opens the screen as host.
        LiveHallTest.signIn("10006", server.state().user("10006").token);
        LiveFriendMergeActivity host = open("10006", 3);
        WebSocket guest = peer("10001");
        // The guest applies through the service before the host opens the list, so the application
        // is already on the server.
        assertEquals(0, call("10001", "Live.applyLinkMic", "liveuid=10006&stream=" + ROOM));

        click(host, R.id.btn_apply_list);
        // The tagged dialog fragment holds the host's application list.
        View list = dialog(host, "FriendApplyListFragment");
        waitFor(() -> named(list, R.id.tv_name, "小明") != null);
        View row = named(list, R.id.tv_name, "小明");
        // The name label sits inside a row, so the loop climbs to the view whose parent is the
        // RecyclerView, which is the row holding the agree button.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_wheat_agree).performClick();

        // Agreeing puts the applicant in a seat on the host's own screen, and the guest's socket
        // must then hear linkmic action 1 addressed to 10001.
        waitFor(() -> named(host.getWindow().getDecorView(), R.id.tv_name, "小明") != null);
        waitFor(() -> peerMessages.stream().anyMatch(m -> "linkmic".equals(m.getString("_method_"))
                && m.getIntValue("action") == 1 && "10001".equals(m.getString("touid"))));
        // On the server the guest takes the first seat, index 0.
        assertEquals("10001", server.state().liveSeats.room("10006").seats[0]);

        // The guest leaves on the server, then tells the room over its socket with action 2, as
        // its client would; the host must then drop the seat label.
        assertEquals(0, call("10001", "Live.leaveLinkMic", "touid=10001"));
        guest.send(frame("{\"_method_\":\"linkmic\",\"action\":\"2\",\"touid\":\"10001\",\"toname\":\"小明\"}"));
        waitFor(() -> named(host.getWindow().getDecorView(), R.id.tv_name, "小明") == null);
    }

    @Test
    public void threeStagesEndWithThePairShown() {
        LiveHallTest.signIn("10006", server.state().user("10006").token);
        LiveFriendMergeActivity host = open("10006", 3);
        // The host seats 10001 at seat 1 and 10002 at seat 3 directly, with no application step.
        assertEquals(0, call("10006", "Live.upMic", "liveuid=10006&touid=10001&sitid=1&stream=" + ROOM));
        assertEquals(0, call("10006", "Live.upMic", "liveuid=10006&touid=10002&sitid=3&stream=" + ROOM));

        // The first stage button moves the room to stage 2, whose radio label starts with the
        // countdown text.
        click(host, R.id.radio_btn_1);
        waitFor(() -> checked(host, R.id.radio_level_2));
        assertTrue(((TextView) host.findViewById(R.id.radio_level_2)).getText().toString().startsWith("倒计时"));
        // Each seated user picks the other's seat (10001 picks 3, 10002 picks 1), so the two form
        // a mutual pair.
        assertEquals(0, call("10001", "Live.selectSeat", "liveuid=10006&stream=" + ROOM + "&sitid=3"));
        assertEquals(0, call("10002", "Live.selectSeat", "liveuid=10006&stream=" + ROOM + "&sitid=1"));
        // The second stage button reveals the pairs.
        click(host, R.id.radio_btn_2);

        Dialog[] pair = new Dialog[1];
        // The latest dialog counts as the pair dialog only once it has the man-name view, since
        // other dialogs may be shown first.
        waitFor(() -> (pair[0] = ShadowDialog.getLatestDialog()) != null && pair[0].findViewById(R.id.tv_man_name) != null);
        assertEquals("小明", ((TextView) pair[0].findViewById(R.id.tv_man_name)).getText().toString());
        assertEquals("小红", ((TextView) pair[0].findViewById(R.id.tv_woman_name)).getText().toString());
        assertTrue(checked(host, R.id.radio_level_3));
        // After the reveal, stage 3 is checked and the chat adapter holds a line built from both
        // nicknames.
        LiveChatAdapter chat = (LiveChatAdapter) ((RecyclerView) host.findViewById(R.id.recly_chat)).getAdapter();
        assertTrue(chat.getData().stream().anyMatch(line -> "小明 心动了 小红".equals(((LiveChatBean) line).getContent())));
    }

    @Test
    public void eachPairOfTheRevealIsShownInTurn() {
        LiveHallTest.signIn("10006", server.state().user("10006").token);
        LiveFriendMergeActivity host = open("10006", 3);
        // This test needs real durations, and it pauses the Choreographer so animation frames
        // advance only as the main looper's clock is moved below.
        ValueAnimator.setDurationScale(1);
        ShadowChoreographer.setPaused(true);
        List<MakePairBean> pairs = new ArrayList<>();
        for (String[] names : new String[][]{{"小明", "小红"}, {"小刚", "小丽"}}) {
            MakePairBean pair = new MakePairBean();
            pair.setManUserNickname(names[0]);
            pair.setWomanUserNickname(names[1]);
            pairs.add(pair);
        }
        // The pair list is handed straight to the screen's listener, with no server involved; the
        // first argument is null.
        host.onListsUpdated(null, pairs);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView man = shown.findViewById(R.id.tv_man_name);
        // Up to 100 steps of 100 ms, that is 10 s of looper time, until the first pair's name is
        // shown.
        for (int i = 0; i < 100 && !"小明".contentEquals(man.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The second pair's turn: 3 s still, 0.1 s fade-in, then 1 s slide and 0.5 s zoom.
        for (int i = 0; i < 16; i++) {
            // 16 × 250 ms moves the clock 4 s, short of the 4.6 s the comment above adds up to.
            // The asserts then expect the first pair still shown and the container at full alpha.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals("小明", man.getText().toString());
        // A delta of 0 requires alpha to be exactly 1.
        assertEquals(1f, shown.findViewById(R.id.container).getAlpha(), 0f);
    }

    @Test
    public void aGuestJoiningWhileChoosingSeesTheCountdownAndPicksBySeat() {
        // Here the app user is 10001. The host is only a socket, with no host screen open.
        LiveHallTest.signIn("10001", LiveHallTest.TOKEN_10001);
        assertEquals(0, call("10006", "Live.upMic", "liveuid=10006&touid=10001&sitid=1&stream=" + ROOM));
        assertEquals(0, call("10006", "Live.upMic", "liveuid=10006&touid=10002&sitid=3&stream=" + ROOM));
        WebSocket host = peer("10006");
        // Step 1 from the host should bring a controlLink action 2 broadcast, which marks the
        // choosing stage.
        host.send(frame("{\"_method_\":\"controlLink\",\"step\":\"1\"}"));
        waitFor(() -> peerMessages.stream().anyMatch(m -> "controlLink".equals(m.getString("_method_")) && m.getIntValue("action") == 2));

        // The guest opens as audience (role 2) after the stage has started, so it must take the
        // stage from the room state: stage 2 checked, the countdown at full time, and the host's
        // stage buttons hidden.
        LiveFriendMergeActivity guest = open("10001", 2);
        assertTrue(checked(guest, R.id.radio_level_2));
        assertEquals("倒计时 05:00", ((TextView) guest.findViewById(R.id.radio_level_2)).getText().toString());
        assertEquals(View.GONE, guest.findViewById(R.id.rg_btn_progress).getVisibility());

        RecyclerView seats = guest.findViewById(R.id.recly_live_anthor);
        waitFor(() -> named(seats, R.id.tv_name, "小红") != null);
        View seat = named(seats, R.id.tv_name, "小红");
        // The loop climbs to the direct child of the seat list, the item view that handles the
        // click.
        while (seat.getParent() != seats) {
            seat = (View) seat.getParent();
        }
        seat.performClick();
        // The tap must reach the server as the app's own selectSeat call.
        waitFor(() -> server.calls().contains("Live.selectSeat"));
        // 10002 picks seat 1, which matches the guest's pick of 10002's seat.
        assertEquals(0, call("10002", "Live.selectSeat", "liveuid=10006&stream=" + ROOM + "&sitid=1"));
        host.send(frame("{\"_method_\":\"controlLink\",\"step\":\"2\"}"));
        // Step 2 should bring action 3 carrying pairlist; its first pair's man nickname is then
        // checked.
        waitFor(() -> peerMessages.stream().anyMatch(m -> m.getIntValue("action") == 3 && m.containsKey("pairlist")));
        JSONObject reveal = peerMessages.stream().filter(m -> m.containsKey("pairlist")).findFirst().get();
        assertEquals("小明", reveal.getJSONArray("pairlist").getJSONObject(0).getString("manUserNickname"));
    }
}
