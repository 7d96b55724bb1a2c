/*
 * Covers the host-application screen in two states. An account with no application records a voice
 * clip by holding the record button, with the main looper's clock advanced while it is held, and
 * then submits. The server must then show the application as pending, with the clip's length, and
 * the screen must show its under-review text. An account that already qualifies sees an open-room
 * button, which starts the room-setup screen in create mode.
 */
package com.pelbelia.live.ui.activity.apply;

import static com.pelbelia.live.ui.activity.LiveHallTest.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.LiveHallTest;
import com.pelbelia.live.ui.activity.OpenLiveActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Applying for host qualification with a voice clip; a qualified host is offered to open a room. */
public class ApplyHostTest extends ServerTest {

    /**
     * Builds one touch event at (0,0) whose down and event times are both now, and sends it
     * straight to the view. The record button reacts to the press and the release as two separate
     * events.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void recordedApplicationIsUnderReview() throws Exception {
        LiveHallTest.signIn("10001", LiveHallTest.TOKEN_10001);
        ApplyHostActivity apply = Robolectric.buildActivity(ApplyHostActivity.class).setup().get();
        waitFor(() -> apply.findViewById(R.id.btn_record) != null);
        touch(apply.findViewById(R.id.btn_record), MotionEvent.ACTION_DOWN);
        // Moves the main looper's clock forward 25 seconds while the button is held, so the
        // recording counts 25 seconds. That is the length the server is later shown to have
        // stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        touch(apply.findViewById(R.id.btn_record), MotionEvent.ACTION_UP);
        // Writes three bytes into every file in the record folder, so each clip has content before
        // the upload.
        for (File clip : new File(AppConfig.recordPath).listFiles()) {
            Files.write(clip.toPath(), new byte[]{1, 2, 3});
        }
        click(apply, R.id.btn_confirm);
        // A hostApply value of 0 on the server is the state the screen presents as under review,
        // which is checked next.
        waitFor(() -> server.state().user("10001").hostApply == 0);
        waitFor(() -> withText(apply.getWindow().getDecorView(), "您的申请正在审核中") != null);
        assertEquals(25, server.state().user("10001").hostApplication.getIntValue("length"));
    }

    @Test
    public void qualifiedHostOpensRoom() {
        LiveHallTest.signIn("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        ApplyHostActivity apply = Robolectric.buildActivity(ApplyHostActivity.class).setup().get();
        waitFor(() -> apply.findViewById(R.id.btn_open_live) != null);
        click(apply, R.id.btn_open_live);
        // Read at once, without waiting, because the start is expected to follow the click
        // directly.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenLiveActivity.class.getName(), next.getComponent().getClassName());
        // A roomSet value of 1 opens the setup screen in create mode, as in OpenLiveTest.
        assertEquals(1, next.getIntExtra("roomSet", 0));
    }
}
