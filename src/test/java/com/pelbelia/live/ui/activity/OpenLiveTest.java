/*
 * Drives the room-setup screen against the server that the tests run with, signing in before each
 * test and then checking what the server stored. With the roomSet extra at 1 the screen creates a
 * room: a background, title, notice and type are chosen, and the test follows the started room
 * screen, the saved record and the hall list. With it at 2 the screen edits the signed-in owner's
 * room; it must show the current title, and once it finishes the changed fields are read back from
 * server state.
 */
package com.pelbelia.live.ui.activity;

import static com.pelbelia.live.ui.activity.LiveHallTest.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.live.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opening a room of one's own from OpenLiveActivity. */
public class OpenLiveTest extends ServerTest {

    @Before
    public void restart() {
        // Runs before each test, so every test starts signed in as the default account; the
        // editing test signs in again as the room's owner, which replaces this sign-in.
        LiveHallTest.signIn("10001", LiveHallTest.TOKEN_10001);
    }

    @Test
    public void createdRoomOpensAsHostAndShowsInHall() {
        Intent create = new Intent(RuntimeEnvironment.getApplication(), OpenLiveActivity.class).putExtra("roomSet", 1);
        OpenLiveActivity open = Robolectric.buildActivity(OpenLiveActivity.class, create).setup().get();
        RecyclerView bgs = open.findViewById(R.id.reclyView);
        // The background list is filled from the server after setup, so two laid-out rows marks
        // the end of loading; row 1 is then the second background, which matches the bg2 address
        // asserted below.
        waitFor(() -> bgs.getChildCount() == 2);
        bgs.getChildAt(1).findViewById(R.id.chebox).performClick();
        type(open, R.id.et_title, "小明的房间");
        type(open, R.id.et_notice, "欢迎");
        click(open, R.id.btn_live_type);
        // The type picker is taken as the first DialogFragment attached to the manager, so this
        // relies on no other dialog fragment being attached at this point.
        DialogFragment types = (DialogFragment) open.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        withText(types.getDialog().getWindow().getDecorView(), "闲聊").performClick();
        types.getDialog().findViewById(R.id.btn_confirm).performClick();
        // Runs the work posted to the main looper, so the picker's choice reaches the screen
        // before its confirm button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(open, R.id.btn_confirm);

        // A one-element array lets the polling lambda keep the intent it found, because a local
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Role 3 is the host role, the same value the friend-room tests pass when they open a
        // screen as host.
        assertEquals(3, next[0].getIntExtra("role", 0));
        LiveBean room = next[0].getParcelableExtra("data");
        JSONObject saved = server.state().room("10001");
        assertEquals(room.getStream(), saved.getString("stream"));
        assertEquals("http://127.0.0.1/live/bg2.png", saved.getString("bg"));
        assertEquals(3, saved.getIntValue("type"));
        assertEquals("10001", saved.getString("hostuid"));
        // A new hall screen loads its list from the server, so the title appearing there shows the
        // new room is listed.
        LivePieHallActivity hall = Robolectric.buildActivity(LivePieHallActivity.class).setup().get();
        waitFor(() -> withText(hall.getWindow().getDecorView(), "小明的房间") != null);
    }

    @Test
    public void roomWithoutTitleIsNotOpened() {
        Intent create = new Intent(RuntimeEnvironment.getApplication(), OpenLiveActivity.class).putExtra("roomSet", 1);
        OpenLiveActivity open = Robolectric.buildActivity(OpenLiveActivity.class, create).setup().get();
        // Waits for the settings call first, so the confirm tap cannot race the screen's loading;
        // the toast is then the refusal for an empty title.
        waitFor(() -> server.calls().contains("Live.getLiveSet"));
        click(open, R.id.btn_confirm);
        assertEquals("请设置聊天室标题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerChangesRoomSettings() {
        LiveHallTest.signIn("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), OpenLiveActivity.class).putExtra("roomSet", 2);
        OpenLiveActivity open = Robolectric.buildActivity(OpenLiveActivity.class, edit).setup().get();
        RecyclerView bgs = open.findViewById(R.id.reclyView);
        waitFor(() -> bgs.getChildCount() == 2);
        assertEquals("小红的聊天室", ((android.widget.TextView) open.findViewById(R.id.et_title)).getText().toString());
        // Picking row 0 here, where the creation test picks row 1, lets the stored bg1 address
        // show that the selection changed.
        bgs.getChildAt(0).findViewById(R.id.chebox).performClick();
        type(open, R.id.et_title, "小红的新房间");
        type(open, R.id.et_notice, "今晚唱歌");
        click(open, R.id.btn_confirm);
        // Server state is read only after the screen finishes, because finishing follows the save.
        waitFor(open::isFinishing);
        JSONObject room = server.state().room("10002");
        assertEquals("小红的新房间", room.getString("title"));
        assertEquals("今晚唱歌", room.getString("des"));
        assertEquals("http://127.0.0.1/live/bg1.png", room.getString("bg"));
    }
}
