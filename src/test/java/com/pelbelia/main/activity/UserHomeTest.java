/*
 * Exercises the user home page against the test server: editing the nickname, following and
 * unfollowing, blocking, reporting, and paying coins to see a wechat id. Each test restarts the
 * server and signs in as 10001. It then drives screens through home(), withText() and pause() and
 * checks the server's state after each action. home(), withText(), pause() and TOKEN_10001 are
 * package-visible because SocialListTest reuses them.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user home page (edit profile, follow, block, paid wechat) against the stand-in. */
public class UserHomeTest extends ServerTest {
    /**
     * 10001's login token as seeded on the server, used by both this class and SocialListTest to
     * sign in.
     */
    static final String TOKEN_10001 = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

    @Before
    public void seedState() {
        // The server is reset so each test's coin amounts, follows and block lists start from the
        // seeded values, for example 10001's coins before the wechat payment.
        restartServer();
        AppConfig.getInstance().saveLoginInfo("10001", TOKEN_10001, true);
    }

    /**
     * Opens the home of touid and waits until the title is non-empty, which means the profile
     * reply has been applied. Tests that tap at once would otherwise act on an unloaded page.
     */
    static UserHome2Activity home(String touid) {
        UserHome2Activity home = Robolectric.buildActivity(UserHome2Activity.class,
                new Intent().putExtra("touid", touid)).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.titleView)).length() > 0);
        return home;
    }

    /** The view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        // Needs an exact, whole-text match, so a label that only contains the text is not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth-first in child order, so when two views show the same text, the one reached first
        // in the tree is returned.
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

    /** Waits out the app's double-tap guard (600 ms of wall time). */
    static void pause() {
        try {
            // Waits 700 ms, which leaves 100 ms of margin over the 600 ms guard. An interruption
            // is turned into a test failure rather than cutting the wait short.
            Thread.sleep(700);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void editedNicknameShowsOnUserHome() {
        click(home("10001"), R.id.tv_edit_profile);
        EditProfileActivity2 edit = opened(EditProfileActivity2.class);
        // The edit screen fills in the current nickname from a server reply, so the test waits for
        // it before opening the name editor.
        waitFor(() -> "小明".contentEquals(((TextView) edit.findViewById(R.id.nickname)).getText()));
        click(edit, R.id.btn_nickname);
        EditNameActivity name = opened(EditNameActivity.class);
        type(name, R.id.edit, "大明");
        click(name, R.id.btn_save);
        // Finishing means the save reply came back, so only after this is the server's nickname
        // checked.
        waitFor(name::isFinishing);
        assertEquals("大明", server.state().user("10001").nicename);
        // A fresh home screen reloads the profile, which shows that the new nickname comes from
        // the server and not from a cached view.
        UserHome2Activity home = home("10001");
        assertEquals("大明", ((TextView) home.findViewById(R.id.titleView)).getText().toString());
    }

    @Test
    public void emptyNicknameIsNotSent() {
        EditNameActivity name = Robolectric.buildActivity(EditNameActivity.class,
                new Intent().putExtra("nickname", "小明")).setup().get();
        // A nickname of only spaces counts as empty: a toast is shown, the screen stays open and
        // no User.updateFields call is made.
        type(name, R.id.edit, "  ");
        click(name, R.id.btn_save);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        assertFalse(server.calls().contains("User.updateFields"));
    }

    @Test
    public void followFromHomeThenUnfollow() {
        UserHome2Activity home = home("10003");
        // The same control toggles: the first tap follows, the second unfollows, each confirmed on
        // the server.
        click(home, R.id.cl_goddess_information_bottom_left);
        waitFor(() -> server.state().user("10001").follows.contains("10003"));
        click(home, R.id.cl_goddess_information_bottom_left);
        waitFor(() -> !server.state().user("10001").follows.contains("10003"));
    }

    @Test
    public void blockFromHomeMenu() {
        UserHome2Activity home = home("10002");
        // 10002 follows 10001 at the start, and blocking must also remove that reverse follow, as
        // checked at the end.
        assertTrue(server.state().user("10002").follows.contains("10001"));
        click(home, R.id.iv_goddess_information_more);
        // Both taps of the menu and the confirm dialog are separated by pause(), or the double-tap
        // guard would drop them.
        pause();
        withText(ShadowDialog.getLatestDialog().findViewById(R.id.ll_btn_container), "拉黑").performClick();
        pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> server.state().user("10001").blocked.contains("10002"));
        assertFalse(server.state().user("10002").follows.contains("10001"));
    }

    @Test
    public void reportFromHomeMenuAsksForAReason() {
        click(home("10002"), R.id.iv_goddess_information_more);
        pause();
        withText(ShadowDialog.getLatestDialog().findViewById(R.id.ll_btn_container), "举报").performClick();
        UserReportActivity report = opened(UserReportActivity.class);
        waitFor(() -> withText(report.findViewById(R.id.reclyView), "骚扰广告") != null);
        pause();
        click(report, R.id.tv_commit);
        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().reports().isEmpty());
    }

    @Test
    public void wechatIsPaidOnceWithCoins() {
        UserHome2Activity home = home("10002");
        click(home, R.id.tv_watch_wechat);
        // Waits until the latest dialog is the price dialog with its confirm button, since the
        // dialog shows up only after a reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_deducting_coins_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deducting_coins_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_num) != null);
        Dialog wechat = ShadowDialog.getLatestDialog();
        assertEquals("xiaohong_wx", ((TextView) wechat.findViewById(R.id.tv_wechat_num)).getText().toString());
        // The coins after paying must be 480, and the second tap at the end must leave them at
        // 480, so the id is paid for only once.
        assertEquals(480, server.state().user("10001").coin);
        click(home, R.id.tv_watch_wechat);
        // The second tap must open a new dialog without charging again.
        waitFor(() -> ShadowDialog.getLatestDialog() != wechat);
        assertEquals(480, server.state().user("10001").coin);
    }

    @Test
    public void wechatWithTooFewCoinsOffersRecharge() {
        // Signs in as 10003, who cannot afford the price, so confirming leads to a recharge offer
        // instead of a payment.
        AppConfig.getInstance().saveLoginInfo("10003", "5566778899aabbccddeeff0011223344", true);
        UserHome2Activity home = home("10002");
        click(home, R.id.tv_watch_wechat);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_deducting_coins_confirm) != null);
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.tv_deducting_coins_confirm).performClick();
        // The price dialog is replaced by a new one whose confirm button reads as a recharge
        // offer.
        waitFor(() -> ShadowDialog.getLatestDialog() != price);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_deducting_coins_confirm);
        assertEquals("去充值", confirm.getText().toString());
        confirm.performClick();
        Intent recharge = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals("com.pelbelia.main.activity.MyCoinActivity", recharge.getComponent().getClassName());
        // Refusing the payment must leave 10003's coins at 0.
        assertEquals(0, server.state().user("10003").coin);
    }
}
