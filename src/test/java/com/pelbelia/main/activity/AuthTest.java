/*
 * Checks the real-name application status screen and the role switch, both reached from the Me
 * tab. openEntry signs in a user and opens MainActivity on the Me tab. It then waits until the
 * chosen list shows a row with the given label and taps it. Each test picks up the activity that
 * tap started and checks both that screen and the server's record of the user.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The real-name application under review and the role switch, from the Me tab, against the stand-in. */
public class AuthTest extends ServerTest {

    /** Opens the Me tab of uid and taps the entry of the list whose row shows text in textId. */
    private static void openEntry(String uid, int list, int textId, String text) {
        // Signing in through AppConfig before the activity is built makes the Me tab load this
        // user's data from the server.
        AppConfig.getInstance().saveLoginInfo(uid, server.state().user(uid).token, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        ViewGroup rows = main.findViewById(list);
        // A one-element array lets the lambda passed to waitFor record the row it finds.
        View[] row = new View[1];
        waitFor(() -> {
            // The list fills asynchronously, so all rows are scanned again on each poll; if
            // several rows match, the last one wins.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (text.contentEquals(((TextView) rows.getChildAt(i).findViewById(textId)).getText())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        // Idling the main looper runs the click's posted work, so the next activity has been
        // started before opened looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appliedUserSeesApplicationUnderReview() {
        openEntry("10002", R.id.rv_me_middle, R.id.btn_item_main_home_middle, "审核中");
        AuthingActivity authing = opened(AuthingActivity.class);
        waitFor(() -> "认证中".contentEquals(((TextView) authing.findViewById(R.id.auth)).getText()));
        assertEquals("310101199810120021", ((TextView) authing.findViewById(R.id.cardno)).getText().toString());
    }

    @Test
    public void goddessSwitchesToProviderRole() {
        openEntry("10002", R.id.rv_me_bottom, R.id.name, "切换身份");
        ChangeRoleActivity roles = opened(ChangeRoleActivity.class);
        click(roles, R.id.btn_change_role_left);
        // The server flag is checked first, then the button label, since the label changes only
        // once the reply is handled.
        waitFor(() -> server.state().user("10002").isswitch == 1);
        waitFor(() -> "当前角色".contentEquals(((TextView) roles.findViewById(R.id.btn_change_role_left)).getText()));
    }

    @Test
    public void providerRoleNeedsPassedApplication() {
        openEntry("10001", R.id.rv_me_bottom, R.id.name, "切换身份");
        click(opened(ChangeRoleActivity.class), R.id.btn_change_role_left);
        // User 10001 has no passed application, so the switch is refused with a toast and isswitch
        // stays 0 on the server.
        assertEquals("您的大神身份还未认证通过", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state().user("10001").isswitch);
    }
}
