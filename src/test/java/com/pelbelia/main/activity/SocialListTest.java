/*
 * Checks the social lists against the test server: follows and fans, the block list, visitors and
 * collected rooms. Each test restarts the server and signs in as 10001. State is changed either
 * through the UI or directly in server.state(), and the test then waits for a list screen to show
 * or drop a row. The text lookup and the double-tap pause come from UserHomeTest, and row() climbs
 * from a label to its RecyclerView row.
 */
package com.pelbelia.main.activity;

import static com.pelbelia.main.activity.UserHomeTest.home;
import static com.pelbelia.main.activity.UserHomeTest.pause;
import static com.pelbelia.main.activity.UserHomeTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Follows, fans, the block list, visitors, collected rooms against the stand-in. */
public class SocialListTest extends ServerTest {

    @Before
    public void seedState() {
        // The block list and follow checks rely on the seeded relations, for example 10003
        // starting in 10001's block list, so the server is reset first.
        restartServer();
        AppConfig.getInstance().saveLoginInfo("10001", UserHomeTest.TOKEN_10001, true);
    }

    /**
     * Searching from the decor view also covers toolbars and tabs outside the content view.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void followedUserShowsInFollows() {
        // Following happens through the user home page, and the server must record it before the
        // follows list is opened.
        click(home("10003"), R.id.cl_goddess_information_bottom_left);
        waitFor(() -> server.state().user("10001").follows.contains("10003"));
        FansActivity lists = Robolectric.buildActivity(FansActivity.class).setup().get();
        waitFor(() -> withText(root(lists), "小红") != null);
        // The screen first shows one list, and switching to the follow tab must then show the
        // newly followed user.
        click(lists, R.id.tab_follow);
        waitFor(() -> withText(root(lists), "新用户") != null);
    }

    @Test
    public void unblockFromBlockList() {
        BlockListActivity blocks = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        waitFor(() -> withText(root(blocks), "新用户") != null);
        // Without this wait, the unblock tap could fall inside the app's double-tap window and be
        // ignored.
        pause();
        withText(root(blocks), "解除拉黑").performClick();
        waitFor(() -> !server.state().user("10001").blocked.contains("10003"));
        waitFor(() -> withText(root(blocks), "新用户") == null);
    }

    @Test
    public void unblockingARowAfterOpeningAnotherRemovesTheUnblockedRow() {
        // Adding 10004 directly to the server's block list gives the screen two rows, so the
        // unblock must pick the right one.
        server.state().user("10001").blocked.add("10004");
        BlockListActivity blocks = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        waitFor(() -> withText(root(blocks), "阿杰") != null);
        pause();
        // Opening the other row first must not change which row the later unblock button removes,
        // so the test checks that the other user's row stays.
        row(withText(root(blocks), "新用户")).performClick();
        pause();
        row(withText(root(blocks), "阿杰")).findViewById(R.id.btn_unblock).performClick();
        waitFor(() -> !server.state().user("10001").blocked.contains("10004"));
        waitFor(() -> withText(root(blocks), "阿杰") == null);
        assertNotNull(withText(root(blocks), "新用户"));
    }

    /**
     * Climbs parents until the direct child of a RecyclerView, which is the row's root view. The
     * view must sit inside a RecyclerView, or the climb leaves the view tree and fails.
     */
    private static View row(View child) {
        while (!(child.getParent() instanceof RecyclerView)) {
            child = (View) child.getParent();
        }
        return child;
    }

    @Test
    public void visitShowsInVisitors() {
        // Signing in as 10002 and opening 10001's home records a visit. The login is then switched
        // back so the visitors list is read as 10001.
        AppConfig.getInstance().saveLoginInfo("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0", true);
        home("10001");
        AppConfig.getInstance().saveLoginInfo("10001", UserHomeTest.TOKEN_10001, true);
        VisitActivity visits = Robolectric.buildActivity(VisitActivity.class).setup().get();
        waitFor(() -> withText(root(visits), "小红") != null);
        // The row must also show the visit count for the single visit just made.
        assertNotNull(withText(root(visits), "来访1次"));
    }

    @Test
    public void collectedRoomsAreListed() {
        CollectLiveRoomActivity rooms = Robolectric.buildActivity(CollectLiveRoomActivity.class).setup().get();
        waitFor(() -> withText(root(rooms), "小红的聊天室") != null);
        // The collected rooms are listed from their own reply, without a per-room Live.getLiveInfo
        // call.
        assertFalse(server.calls().contains("Live.getLiveInfo"));
    }
}
