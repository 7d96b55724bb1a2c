/*
 * Signs user 10001 in, opens the system message list and waits for an invitation card to load from
 * the test server. It then taps confirm and checks the activity the list starts: the dispatch room
 * screen, with the seat flag set and the room bean for stream 10002_1 carrying the server's chat
 * address. The login is cleared at the end so later tests start signed out.
 */
package com.pelbelia.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.im.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The system messages (live-room invitations) list: an invitation from the stand-in enters its room. */
public class SystemMsgListTest extends ServerTest {

    @Test
    public void invitationEntersTheDispatchRoomOnASeat() {
        AppConfig.getInstance().saveLoginInfo("10001", server.state().user("10001").token, true);
        SystemMsgListActivity list = Robolectric.buildActivity(SystemMsgListActivity.class).setup().get();
        // The list loads over HTTP after setup, so the first card text is polled for; the second
        // text is asserted once the card is known to be rendered.
        waitFor(() -> NoticeTest.shows(list.getWindow().getDecorView(), "技能：王者荣耀"));
        assertTrue(NoticeTest.shows(list.getWindow().getDecorView(), "主持人：小红"));

        click(list, R.id.btn_confirm);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, because a lambda can
        // only capture effectively final locals; Robolectric records the start without launching
        // the room.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.pelbelia.live.ui.activity.dispatch.LiveDispatchMergeActivity", next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("upWheat", false));
        LiveBean room = next[0].getParcelableExtra("data");
        assertEquals("10002_1", room.getStream());
        assertEquals(server.state().config().getString("chatserver"), room.getChatserver());
        AppConfig.getInstance().clearLoginInfo();
    }
}
