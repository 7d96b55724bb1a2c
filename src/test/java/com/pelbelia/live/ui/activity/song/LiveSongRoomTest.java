/*
 * Drives a seat request in a song room from start to finish. Setup signs in user 10004 and has the
 * server open his room. It then opens that room in the app as host and connects a second socket
 * client, which sends a linkmic request for seat 2 on behalf of user 10001. Each test answers
 * through the dialog the request brings up. It then checks the result three ways: the events the
 * second client receives, the host's chat and seat list, and the seat table the server keeps.
 */
package com.pelbelia.live.ui.activity.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.animation.ValueAnimator;

import androidx.fragment.app.Fragment;

import com.pelbelia.ServerTest;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.mic.SeatClient;
import com.pelbelia.live.ui.activity.LiveHallTest;
import com.pelbelia.live.ui.activity.dispatch.LiveDispatchRoomTest;
import com.pelbelia.live.ui.dialog.ApplySingerResultDialogFragment;
import com.pelbelia.masklive.bean.SocketSendBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Song room: a singer asks for a seat, the host answers in the singer dialog. */
public class LiveSongRoomTest extends ServerTest {
    private LiveSongMergeActivity host;
    private SeatClient singer;

    /** The host (阿杰) in his song room, and a second client of the room that asks to sing on seat 2. */
    @Before
    public void singerAsks() {
        // Animations run at zero duration so the dialog and seat views settle without waiting on
        // animators; leave restores a scale of 1 so later tests are unaffected.
        ValueAnimator.setDurationScale(0);
        LiveHallTest.signIn("10004", "9a8b7c6d5e4f30211203f4e5d6c7b8a9");
        SeatClient.openRoom(server, "10004", 4, "阿杰的点歌房", 0);
        LiveBean room = SeatClient.room(server, "10004");
        CallUtil.openRoom(room, 3, 4, false);
        host = opened(LiveSongMergeActivity.class);
        singer = new SeatClient(room);
        // The request is held back until both the host and the second client have joined the relay
        // channel, otherwise the host would not receive it.
        waitFor(() -> server.relay().clients("10004_1") == 2);
        singer.socket.send(new SocketSendBean().param("_method_", "linkmic").param("action", 8)
                .param("sitid", "2").param(SeatClient.user(server, "10001")));
        // Both checks are needed: the fragment can be attached before its Dialog exists, and the
        // tests call findViewById on it.
        waitFor(() -> dialog() != null && dialog().getDialog() != null);
    }

    @After
    public void leave() {
        ValueAnimator.setDurationScale(1);
        // singer is null only when setup stopped before building it; host may then be missing too,
        // so nothing is torn down.
        if (singer != null) {
            singer.socket.disconnect();
            host.finish();
        }
    }

    /**
     * Returns the first attached ApplySingerResultDialogFragment, or null once it is gone; the
     * tests poll this to see the dialog appear and go away.
     */
    private ApplySingerResultDialogFragment dialog() {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplySingerResultDialogFragment) {
                return (ApplySingerResultDialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void hostAcceptsSingerAndBothSeeHimOnTheMic() {
        dialog().findViewById(R.id.btn_confirm).performClick();

        waitFor(() -> singer.events.contains("mic-on 10001 2"));
        waitFor(() -> LiveDispatchRoomTest.chatHas(host, "小明 上了2号麦"));
        assertNotNull(LiveHallTest.withText(host.findViewById(R.id.recly_live_anthor), "小明"));
        // The request names seat 2, while seats is a zero-based array, so that seat is at index 1.
        assertEquals("10001", server.state().liveSeats.room("10004").seats[1]);
        waitFor(() -> dialog() == null);
    }

    @Test
    public void refusedSingerIsToldAndSeatStaysFree() {
        dialog().findViewById(R.id.btn_cancel).performClick();

        waitFor(() -> singer.events.contains("refused 10001"));
        // The client must see the seat released immediately before the refusal, so the event just
        // before it is read.
        assertEquals("mic-off 10001 2", singer.events.get(singer.events.indexOf("refused 10001") - 1));
        assertNull(server.state().liveSeats.room("10004").seats[1]);
    }
}
