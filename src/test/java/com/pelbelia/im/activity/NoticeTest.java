/*
 * Checks the notice screens reached from the Messages tab. It covers the summary screen's latest
 * system and official notices and its unread badge, then the system list and the read count it
 * leaves on the server. It also provides shows, the exact-text view search that the chat tests
 * import.
 */
package com.pelbelia.im.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.im.R;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The notices reached from the Messages tab, with their unread counts, against the stand-in. */
public class NoticeTest extends ServerTest {

    @Test
    public void messagesTabOpensTheNoticesWithUnreadCounts() {
        AppConfig.getInstance().saveLoginInfo("10001", server.state().user("10001").token, true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        click(main, com.pelbelia.main.R.id.tab_message);
        click(main, R.id.btn_subscribe);
        SubscribeMsgActivity notices = opened(SubscribeMsgActivity.class);
        TextView system = notices.findViewById(R.id.tv_msg_system);
        // Waits for the system notice text because the summary loads it asynchronously; the badge
        // and official line are read only after it arrives.
        waitFor(() -> system.getText().toString().equals("你的实名认证已通过"));
        // Before the list is opened, the badge shows 2 unread system notices and is visible.
        assertEquals("2", ((TextView) notices.findViewById(R.id.tv_red_point_system)).getText().toString());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tv_red_point_system).getVisibility());
        assertEquals("平台将于周五凌晨维护一小时", ((TextView) notices.findViewById(R.id.tv_msg_official)).getText().toString());

        click(notices, R.id.rl_system);
        SubscribeSysFamOffMsgListActivity list = opened(SubscribeSysFamOffMsgListActivity.class);
        waitFor(() -> shows(list.getWindow().getDecorView(), "你的实名认证已通过"));
        // Opening the system list marks both notices read: noticesRead under key 1 becomes 2.
        assertEquals(2, (int) server.state().user("10001").noticesRead.get(1));
        // Teardown runs at the end of the test body. It destroys the main screen, signs out and
        // releases the chat session, so the next test starts signed out.
        screen.pause().stop().destroy();
        AppConfig.getInstance().clearLoginInfo();
        ChatSessionManager.getInstance().release();
    }

    /** Whether a view under root shows exactly this text. */
    static boolean shows(View root, String text) {
        // Depth-first over the view tree. Only a TextView whose whole text equals text matches, so
        // a substring does not count. An empty group or a non-text leaf yields false.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
