/*
 * Tests the room hall and supplies helpers that other room tests reuse. signIn restarts the test
 * server, stores the login and the user bean in AppConfig and grants the room's permissions, so
 * everything after it sees a fresh server and a signed-in app. enterFromHall opens the hall, finds
 * the row carrying a title, taps it and returns the intent the hall starts; callers build the room
 * activity from that intent. The test checks the intent's target class, its room bean and its
 * role.
 */
package com.pelbelia.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.bean.LiveBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The room hall against the stand-in, entering a room. */
public class LiveHallTest extends ServerTest {
    /**
     * The token passed with uid 10001 whenever a test signs in as that user.
     */
    public static final String TOKEN_10001 = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

    @Before
    public void restart() {
        signIn("10001", TOKEN_10001);
    }

    /** A fresh stand-in with this user signed in (as after the sign-in) and the room permissions granted. */
    public static void signIn(String uid, String token) {
        // The server is restarted first, so the login is stored against fresh state and nothing
        // from an earlier test carries over.
        restartServer();
        AppConfig.getInstance().saveLoginInfo(uid, token, true);
        // The user bean is stored as well, so screens that read the current user find it without a
        // request.
        AppConfig.getInstance().saveUserBean(JSON.parseObject(server.state().user(uid).toJson().toJSONString(), UserBean.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static View withText(View root, String text) {
        // The match uses contains rather than equals, so a view holding the text among other text
        // still matches. The first match in depth-first order wins, and null means no match.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Opens the hall, taps the room with this title and returns the intent of the room screen. */
    public static Intent enterFromHall(String title) {
        LivePieHallActivity hall = Robolectric.buildActivity(LivePieHallActivity.class).setup().get();
        waitFor(() -> withText(root(hall), title) != null);
        View item = withText(root(hall), title);
        // The click handler sits on the row, the direct child of the RecyclerView, not on the
        // title text, so the search climbs up to that child. A title outside any RecyclerView
        // would climb past the root and fail on the cast.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent[] next = new Intent[1];
        // The started intent is only recorded, not launched, so it is returned for the caller to
        // build the room from.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void hallListsRoomsAndEntersOne() {
        Intent room = enterFromHall("小红的聊天室");
        // Entering a room queries Live.getLiveInfo on the server before the room screen starts.
        assertTrue(server.calls().contains("Live.getLiveInfo"));
        assertEquals("com.pelbelia.live.ui.activity.gossip.LiveGossipMergeActivity", room.getComponent().getClassName());
        LiveBean bean = room.getParcelableExtra("data");
        assertEquals("10002_1", bean.getStream());
        // The role extra defaults to 0 here, so reading 2 shows that the hall set it.
        assertEquals(2, room.getIntExtra("role", 0));
    }
}
