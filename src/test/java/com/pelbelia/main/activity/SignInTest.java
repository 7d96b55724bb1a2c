/*
 * Covers sign-in by QQ, WeChat or one-click, each followed by binding a phone with the SMS code
 * the test server issued. It then checks the uid and token that AppConfig keeps. bindFrom and
 * sendCode set up the bind screen. The code is read back from the server state, so a right and a
 * wrong code can both be typed. Later tests chain sign-out, an added account and a switch back
 * through AccountListActivity. The last test checks the account-cancel dial built from the server
 * config.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Third-party or one-click sign-in, phone bound with the stand-in's SMS code, profile, invite code, log out. */
public class SignInTest extends ServerTest {

    private static BindActivity bindFrom(LoginActivity login, int button) {
        click(login, button);
        return opened(BindActivity.class);
    }

    private static void sendCode(BindActivity bind, String phone) {
        type(bind, R.id.phone, phone);
        click(bind, R.id.btn_get_code);
        // The code exists only after the server receives the request, and typing it earlier would
        // read null.
        waitFor(() -> server.state().smsCode(phone) != null);
    }

    @Test
    public void qqSignInBindsPhoneWithIssuedCode() {
        // With nobody signed in, the main screen sends the user to LoginActivity, which the next
        // line expects.
        Robolectric.buildActivity(MainActivity.class).setup();
        BindActivity bind = bindFrom(opened(LoginActivity.class), R.id.btn_qq);
        sendCode(bind, "13800000001");
        // A code the server did not issue is refused with a toast, and the bind screen stays open
        // for a retry.
        type(bind, R.id.code, "000000");
        click(bind, R.id.bind);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.code, server.state().smsCode("13800000001"));
        click(bind, R.id.bind);
        opened(MainActivity.class);
        assertEquals("10001", AppConfig.getInstance().getUid());
        // The third-party login call has to have reached the server, not just the local sign-in.
        assertTrue(server.calls().contains("Login.userLoginByThird"));
    }

    @Test
    public void newUserSetsProfileThenInviteCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_one_click);
        // The one-click page is built without ids, so child 1 as the agreement checkbox and child
        // 2 as the button depend on the order of its layout.
        ViewGroup page = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((CheckBox) page.getChildAt(1)).setChecked(true);
        ((Button) page.getChildAt(2)).performClick();
        BindActivity bind = opened(BindActivity.class);
        sendCode(bind, "13900000077");
        type(bind, R.id.code, server.state().smsCode("13900000077"));
        click(bind, R.id.bind);
        SetProfileActivity profile = opened(SetProfileActivity.class);
        type(profile, R.id.name, "新用户");
        click(profile, R.id.sex_female);
        click(profile, R.id.btn_confirm);
        opened(MainActivity.class);
        Dialog invite = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) invite.findViewById(R.id.input)).setText("K7P2QX");
        invite.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "填写成功".equals(ShadowToast.getTextOfLatestToast()));
        // The invite code ties the new user to agentUid 10001; sex 2 follows from tapping the
        // female option.
        assertEquals("10001", server.state().userByMobile("13900000077").agentUid);
        assertEquals(2, server.state().userByMobile("13900000077").sex);
    }

    @Test
    public void logOutThenSignInAgain() {
        // A signed-in state is needed so that logging out from the account list has something to
        // clear.
        AppConfig.getInstance().saveLoginInfo("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0", true);
        Activity accounts = Robolectric.buildActivity(AccountListActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        click(accounts, R.id.ll_logout_account);
        assertFalse(AppConfig.getInstance().isLogin());
        BindActivity bind = bindFrom(opened(LoginActivity.class), R.id.btn_wx);
        sendCode(bind, "13800000002");
        type(bind, R.id.code, server.state().smsCode("13800000002"));
        click(bind, R.id.bind);
        opened(MainActivity.class);
        // Phone 13800000002 binds to the seeded user 10002, just as 13800000001 gives 10001 in the
        // QQ test.
        assertEquals("10002", AppConfig.getInstance().getUid());
    }

    @Test
    public void addedAccountIsListedAndSwitchedTo() {
        BindActivity bind = bindFrom(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btn_qq);
        sendCode(bind, "13800000001");
        type(bind, R.id.code, server.state().smsCode("13800000001"));
        click(bind, R.id.bind);
        opened(MainActivity.class);
        forgetLastTap();
        click(Robolectric.buildActivity(AccountListActivity.class, new Intent().putExtra("type", 2)).setup().get(), R.id.ll_add_account);
        bind = bindFrom(opened(LoginActivity.class), R.id.btn_wx);
        sendCode(bind, "13800000002");
        type(bind, R.id.code, server.state().smsCode("13800000002"));
        click(bind, R.id.bind);
        MainActivity main = opened(MainActivity.class);
        assertEquals("10002", AppConfig.getInstance().getUid());
        click(main, R.id.tab_me);
        View me = main.findViewById(R.id.rv_me_bottom);
        // The Me tab's bottom list loads asynchronously; the tappable row is the label's parent.
        waitFor(() -> UserHomeTest.withText(me, "切换账号") != null);
        ((View) UserHomeTest.withText(me, "切换账号").getParent()).performClick();
        Activity accounts = opened(AccountListActivity.class);
        View list = accounts.findViewById(R.id.refreshView);
        // Waiting for one account name means the list has loaded. The other account's row is two
        // levels above its label.
        waitFor(() -> UserHomeTest.withText(list, "小红") != null);
        ((View) UserHomeTest.withText(list, "小明").getParent().getParent()).performClick();
        opened(MainActivity.class);
        assertEquals("10001", AppConfig.getInstance().getUid());
        // Switching restores 10001's own server token, not only the uid.
        assertEquals(server.state().user("10001").token, AppConfig.getInstance().getToken());
    }

    @Test
    public void cancelAccountDialsServiceNumberFromConfig() {
        AppConfig.getInstance().refreshConfig();
        // The dial number comes from the refreshed config, so the dialog is opened only after it
        // arrives.
        waitFor(() -> AppConfig.getInstance().getConfig().getCompany_telephone() != null);
        Activity cancel = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        click(cancel, R.id.btn_cancel_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((android.widget.TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent dial = shadowOf(cancel).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The confirm button starts an ACTION_DIAL intent with a tel: URI of the same number.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
