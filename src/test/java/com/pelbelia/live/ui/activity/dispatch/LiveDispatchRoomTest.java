/*
 * Tests seat handling in the dispatch room. The screen under test is one client of the room's
 * relay channel, and a SeatClient opened on the same room bean is a second client that records the
 * events it sees. Each test checks the outcome in three places: the second client's events, the
 * room's chat lines and the server's seat state. Animations are given zero duration for each test
 * and reset afterwards, and leave() disconnects the second client and closes the screen.
 */
package com.pelbelia.live.ui.activity.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.mic.SeatClient;
import com.pelbelia.live.ui.activity.LiveHallTest;
import com.pelbelia.live.ui.dialog.UpWheatApplyDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Dispatch room: taking a free seat and leaving it; the host letting a queued member sit. */
public class LiveDispatchRoomTest extends ServerTest {
    /**
     * Set by each test, and read by leave() to close the screen.
     */
    private LiveDispatchMergeActivity room;
    /**
     * Assigned only after the room screen exists, so leave() treats a non-null value as the sign
     * that both need closing.
     */
    private SeatClient other;

    @Before
    public void noEndlessAnimations() {
        // With a duration scale of 0, animators end at once, so the seat animations cannot keep
        // the looper busy while waitFor polls.
        ValueAnimator.setDurationScale(0);
    }

    @After
    public void leave() {
        ValueAnimator.setDurationScale(1);
        if (other != null) {
            other.socket.disconnect();
            room.finish();
        }
    }

    /** 小明 enters 糖糖's free-mic dispatch room from the hall; the host is a second client of the room. */
    private void enterAsAudience() {
        LiveHallTest.signIn("10001", LiveHallTest.TOKEN_10001);
        // Registers the room on the server before the hall is read, so that the hall can list it
        // and be entered from it.
        SeatClient.openRoom(server, "10005", 1, "糖糖的派单厅", 1);
        Intent intent = LiveHallTest.enterFromHall("糖糖的派单厅");
        room = Robolectric.buildActivity(LiveDispatchMergeActivity.class, intent).setup().get();
        other = new SeatClient(intent.getParcelableExtra("data"));
        // The relay channel is keyed as the host uid followed by _1; a count of 2 means both this
        // screen and the second client have joined it.
        waitFor(() -> server.relay().clients("10005_1") == 2);
    }

    /** Whether the room's chat list holds this line. */
    public static boolean chatHas(Activity room, String line) {
        RecyclerView chat = room.findViewById(R.id.recly_chat);
        // Each item is cast to LiveChatBean and its content compared exactly, so a line only
        // partly matching does not count.
        return ((LiveChatAdapter) chat.getAdapter()).getData().stream()
                .anyMatch(bean -> line.equals(((LiveChatBean) bean).getContent()));
    }

    private View seats() {
        return room.findViewById(R.id.recly_live_anthor);
    }

    private void tapSeat(int position) {
        RecyclerView seats = room.findViewById(R.id.recly_live_anthor);
        // Waits until the list has laid out more children than the zero-based position. tapSeat(2)
        // is therefore the seat announced as number 3 and stored at seats[2].
        waitFor(() -> seats.getChildCount() > position);
        seats.getChildAt(position).performClick();
    }

    @Test
    public void audienceTakesSeatAndLeavesIt() {
        enterAsAudience();

        tapSeat(2);
        waitFor(() -> other.events.contains("sit 10001 3"));
        waitFor(() -> chatHas(room, "小明 上了3号麦"));
        assertNotNull(LiveHallTest.withText(seats(), "小明"));
        // The server's seat array is zero-based, while the chat line and the event use seat
        // numbers counted from 1.
        assertEquals("10001", server.state().liveSeats.room("10005").seats[2]);

        LiveHallTest.withText(room.getWindow().getDecorView(), room.getString(R.string.lower_wheat)).performClick();

        waitFor(() -> other.events.contains("left 10001"));
        waitFor(() -> chatHas(room, "小明 下了3号麦"));
        assertNull(LiveHallTest.withText(seats(), "小明"));
        assertNull(server.state().liveSeats.room("10005").seats[2]);
    }

    @Test
    public void takenSeatIsRefused() {
        enterAsAudience();
        // The seat is taken directly in server state after entry, so the screen may still show it
        // as free; the refusal has to come from the server.
        server.state().liveSeats.room("10005").seats[0] = "10006";

        tapSeat(0);

        waitFor(() -> "该麦位已有人".equals(ShadowToast.getTextOfLatestToast()));
        // Finding no linkmic frame in the relay's history shows that the refused tap broadcast
        // nothing to the room.
        assertFalse(server.relay().history("10005_1").stream().anyMatch(f -> f.contains("linkmic")));
    }

    @Test
    public void hostLetsQueuedMemberSit() {
        LiveHallTest.signIn("10005", "1f2e3d4c5b6a79880796a5b4c3d2e1f0");
        SeatClient.openRoom(server, "10005", 1, "糖糖的派单厅", 0);
        // The member is queued before the host's screen opens, so the application list loads with
        // that member in it.
        server.state().liveSeats.room("10005").queue.add("10001");
        LiveBean bean = SeatClient.room(server, "10005");
        CallUtil.openRoom(bean, 3, 1, false);
        room = opened(LiveDispatchMergeActivity.class);
        other = new SeatClient(bean);
        waitFor(() -> server.relay().clients("10005_1") == 2);

        click(room, R.id.btn_apply_list);
        View list = ((DialogFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpWheatApplyDialogFragment).findFirst().get()).getDialog().getWindow().getDecorView();
        waitFor(() -> LiveHallTest.withText(list, "小明") != null);
        // The agree button is found from the dialog's root view, so it belongs to the first row,
        // which is the only queued member.
        list.findViewById(R.id.btn_wheat_agree).performClick();

        // Seat 1 in the event and the chat line is seats[0] on the server, and agreeing also
        // removes the member from the queue.
        waitFor(() -> other.events.contains("sit 10001 1"));
        waitFor(() -> chatHas(room, "小明 上了1号麦"));
        assertEquals("10001", server.state().liveSeats.room("10005").seats[0]);
        assertTrue(server.state().liveSeats.room("10005").queue.isEmpty());
    }
}
