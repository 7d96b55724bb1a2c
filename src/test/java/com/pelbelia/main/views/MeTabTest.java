/*
 * Tests MainActivity's Me tab, and the screens its entries open, against the test server. meTab
 * saves a login for 10001, builds MainActivity and taps the tab. row() waits for a list item by
 * its title text and returns the item. tap() clicks and then drains the main looper, so that work
 * the click posts has run before the test goes on (for example before opened() is called). Tests
 * that write into the shared server state put it back in finally blocks, so other tests see the
 * original values.
 */
package com.pelbelia.main.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;
import com.pelbelia.live.ui.activity.LivePieHallActivity;
import com.pelbelia.live.ui.activity.LiveHallTest;
import com.pelbelia.live.ui.activity.apply.ApplyHostActivity;
import com.pelbelia.main.activity.AboutUsActivity;
import com.pelbelia.main.activity.AuthActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.PrivacySettingActivity;
import com.pelbelia.main.activity.UserHome2Activity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Me tab shows the signed-in user from the stand-in; its entries open the settings screens. */
public class MeTabTest extends ServerTest {
    /** 10001's token as the stand-in holds it now (a sign-in in another test makes a new one). */
    private static String token() {
        return server.state().user("10001").token;
    }

    private static MainActivity meTab(String token) {
        // Any string can be passed as the token; expiredSessionShowsServerMessage passes one the
        // server doesn't hold.
        AppConfig.getInstance().saveLoginInfo("10001", token, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        return main;
    }

    /** The row of a list whose TextView with this id shows this text, once the list shows it. */
    private static View row(Activity activity, int list, int textId, String text) {
        ViewGroup rows = activity.findViewById(list);
        View[] found = new View[1];
        waitFor(() -> {
            // Only children the list has laid out are searched. Each must contain a view with
            // textId, or getText throws.
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView t = rows.getChildAt(i).findViewById(textId);
                if (text.equals(t.getText().toString())) {
                    found[0] = rows.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void tap(View view) {
        view.performClick();
        // idle() runs the work the click posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsNameAndCoinsFromServer() {
        // The coin count is set on the server before the tab loads, so the label must show exactly
        // 321.
        server.state().user("10001").coin = 321;
        MainActivity main = meTab(token());
        waitFor(() -> "金币：321".contentEquals(((TextView) main.findViewById(R.id.tv_me_coin)).getText()));
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_me_name)).getText().toString());
    }

    @Test
    public void expiredSessionShowsServerMessage() {
        // The server holds no session for this token, and its reply text must reach the user as a
        // toast.
        meTab("expired");
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void privacyEntryOpensSwitchesThatReachServer() {
        tap(row(meTab(token()), R.id.rv_me_bottom, R.id.name, "隐私设置"));
        PrivacySettingActivity privacy = opened(PrivacySettingActivity.class);
        tap(row(privacy, R.id.rv_privacy_setting, R.id.tv_item_privacy_title, "隐身访问").findViewById(R.id.switch_btn));
        // The switch reaches the server, which stores key visit as 1; getOrDefault treats an
        // absent key as 0.
        waitFor(() -> server.state().user("10001").privacy.getOrDefault("visit", 0) == 1);
    }

    @Test
    public void switchOfWithdrawnOptionShowsServerMessageAndTurnsBack() {
        AppConfig.getInstance().saveLoginInfo("10001", token(), true);
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        View online = row(privacy, R.id.rv_privacy_setting, R.id.tv_item_privacy_title, "隐藏在线状态");
        // The option at index 2 is removed after the screen has loaded it, so the toggle names an
        // option the server no longer has. finally puts it back at the same index, for the retry
        // below and for other tests.
        Object option = server.state().privacyOptions().remove(2);
        try {
            tap(online.findViewById(R.id.switch_btn));
            waitFor(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.state().privacyOptions().add(2, option);
        }
        // The failed toggle leaves no online entry on the server.
        assertFalse(server.state().user("10001").privacy.containsKey("online"));
        // One second of looper time passes before the retry, while the screen turns the switch
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(row(privacy, R.id.rv_privacy_setting, R.id.tv_item_privacy_title, "隐藏在线状态").findViewById(R.id.switch_btn));
        waitFor(() -> server.state().user("10001").privacy.getOrDefault("online", 0) == 1);
    }

    @Test
    public void aboutUsShowsServiceContactsFromConfig() {
        MainActivity main = meTab(token());
        // The about screen is opened only once the config with the contact telephone has loaded.
        waitFor(() -> AppConfig.getInstance().getConfig().getCompany_telephone() != null);
        tap(row(main, R.id.rv_me_bottom, R.id.name, "关于我们"));
        AboutUsActivity about = opened(AboutUsActivity.class);
        assertEquals("客服电话：400-000-0000", ((TextView) about.findViewById(R.id.tv_about_us_kf_phone)).getText().toString());
        assertEquals("版本v1.0.0", ((TextView) about.findViewById(R.id.tv_about_us_appversion)).getText().toString());
    }

    @Test
    public void hallEntryOpensRoomHall() {
        tap(row(meTab(token()), R.id.rv_me_bottom, R.id.name, "派单大厅"));
        LivePieHallActivity hall = opened(LivePieHallActivity.class);
        waitFor(() -> LiveHallTest.withText(hall.getWindow().getDecorView(), "小红的聊天室") != null);
    }

    @Test
    public void hostEntryLeadsThroughRealNameToApplication() {
        // RealNameAuthTest applies as 10001 on this same server, before or after this test
        server.state().user("10001").realAuth = null;
        // realAuth is cleared so the host entry goes through the real-name screen first. finally
        // clears it again so the auth this test submits doesn't carry over.
        try {
            tap(row(meTab(token()), R.id.rv_me_bottom, R.id.name, "申请主持"));
            AuthActivity auth = opened(AuthActivity.class);
            type(auth, R.id.name, "李明");
            type(auth, R.id.cardno, "310101199506010011");
            click(auth, R.id.auth);
            ApplyHostActivity apply = opened(ApplyHostActivity.class);
            // The application screen counts as ready once its record button exists.
            waitFor(() -> apply.findViewById(R.id.btn_record) != null);
        } finally {
            server.state().user("10001").realAuth = null;
        }
    }

    @Test
    public void headOpensOwnHomePage() {
        tap(meTab(token()).findViewById(R.id.iv_me_avatar));
        UserHome2Activity home = opened(UserHome2Activity.class);
        waitFor(() -> "小明".contentEquals(((TextView) home.findViewById(R.id.titleView)).getText()));
        // The edit button is visible because the page opened is the user's own home page.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_edit_profile).getVisibility());
    }
}
