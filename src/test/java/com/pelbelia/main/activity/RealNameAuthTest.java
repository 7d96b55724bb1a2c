/*
 * Follows a real-name application from the Me tab through the agreement page and the form, and
 * reads the server's realAuth for the user. openMeEntry signs a user in, opens the Me tab and taps
 * the middle-list row whose text matches; SkillTest uses it too. agreeAndOpenForm has to come
 * right after an entry tap that opened AuthIndexActivity. Each test uses a different user, so one
 * application never affects the next test.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.ArrayList;

/** A real-name application made from the Me tab reaches the stand-in and shows as under review. */
public class RealNameAuthTest extends ServerTest {

    /** Signs uid in, opens the Me tab and taps the middle entry that shows text. */
    public static MainActivity openMeEntry(String uid, String text) {
        AppConfig.getInstance().saveLoginInfo(uid, server.state().user(uid).token, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        ViewGroup rows = main.findViewById(R.id.rv_me_middle);
        // The one-element array lets the lambda below store the row it finds; a plain local would
        // have to be effectively final.
        View[] row = new View[1];
        waitFor(() -> {
            // Every row is checked on each poll, and a later match overwrites an earlier one, so
            // the last row holding the text is tapped.
            for (int i = 0; i < rows.getChildCount(); i++) {
                ArrayList<View> found = new ArrayList<>();
                rows.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        // Running the main looper's queued work lets the tap open its activity before the caller
        // asks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static AuthActivity agreeAndOpenForm() {
        // The checkbox has to be ticked before auth; agreementMustBeAccepted shows the refusal
        // when it is not.
        AuthIndexActivity index = opened(AuthIndexActivity.class);
        click(index, R.id.check);
        click(index, R.id.auth);
        return opened(AuthActivity.class);
    }

    @Test
    public void submittedApplicationIsUnderReview() {
        openMeEntry("10001", "实名认证");
        AuthActivity form = agreeAndOpenForm();
        type(form, R.id.name, "李明");
        // An 18-digit number is accepted and stored as cer_no; the 10-digit one in
        // shortIdNumberIsRefused is refused.
        type(form, R.id.cardno, "310101199506010011");
        click(form, R.id.auth);
        opened(ChooseSkillActivity.class);
        assertEquals("310101199506010011", server.state().user("10001").realAuth.getString("cer_no"));
        // After submitting, the same Me row shows "under review" and now opens AuthingActivity
        // instead of the agreement page.
        openMeEntry("10001", "审核中");
        AuthingActivity authing = opened(AuthingActivity.class);
        waitFor(() -> "认证中".contentEquals(((TextView) authing.findViewById(R.id.auth)).getText()));
    }

    @Test
    public void agreementMustBeAccepted() {
        openMeEntry("10004", "实名认证");
        AuthIndexActivity index = opened(AuthIndexActivity.class);
        click(index, R.id.auth);
        assertEquals("请阅读并同意大神申请协议", ShadowToast.getTextOfLatestToast());
        // Without the ticked agreement, only the toast appears and no screen is started.
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void shortIdNumberIsRefused() {
        openMeEntry("10006", "实名认证");
        AuthActivity form = agreeAndOpenForm();
        type(form, R.id.name, "李明");
        type(form, R.id.cardno, "3101011995");
        click(form, R.id.auth);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // The refused number never reaches the server, so realAuth stays null.
        assertNull(server.state().user("10006").realAuth);
    }
}
