package com.pelbelia.live.ui.activity.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.live.R;
import com.pelbelia.live.mic.SeatClient;
import com.pelbelia.live.ui.activity.LiveHallTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 22, dispatch room (free mic): an audience member takes a seat and leaves it. */
public class LiveDispatchRoomTest extends ServerTest {
    private LiveDispatchMergeActivity room;
    private SeatClient host;

    /** 小明 enters 糖糖's dispatch room from the hall; the host is a second client of the room. */
    @Before
    public void enter() {
        LiveHallTest.signIn("10001", LiveHallTest.TOKEN_10001);
        Intent intent = LiveHallTest.enterFromHall("糖糖的派单厅");
        room = Robolectric.buildActivity(LiveDispatchMergeActivity.class, intent).setup().get();
        host = new SeatClient(intent.getParcelableExtra("data"));
        waitFor(() -> server.relay().clients("10005_1") == 2);
    }

    @After
    public void leave() {
        host.socket.disconnect();
        room.finish();
    }

    private View screen() {
        return room.getWindow().getDecorView();
    }

    private void tapSeat(int position) {
        RecyclerView seats = room.findViewById(R.id.recly_live_anthor);
        waitFor(() -> seats.getChildCount() > position);
        seats.getChildAt(position).performClick();
    }

    @Test
    public void audienceTakesSeatAndLeavesIt() {
        tapSeat(2);
        waitFor(() -> host.events.contains("sit 10001 3"));
        waitFor(() -> LiveHallTest.withText(screen(), "小明 上了3号麦") != null);
        assertEquals("10001", server.state().liveSeats.room("10005").seats[2]);

        LiveHallTest.withText(screen(), room.getString(R.string.lower_wheat)).performClick();

        waitFor(() -> host.events.contains("left 10001"));
        waitFor(() -> LiveHallTest.withText(screen(), "小明 下了3号麦") != null);
        assertNull(server.state().liveSeats.room("10005").seats[2]);
    }

    @Test
    public void takenSeatIsRefused() {
        server.state().liveSeats.room("10005").seats[0] = "10006";

        tapSeat(0);

        waitFor(() -> "该麦位已有人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.relay().history("10005_1").stream().anyMatch(f -> f.contains("linkmic")));
    }
}
