/*
 * Exercises skills on the test server from several screens: applying with a voice recording,
 * editing labels and price, picking a related skill, and the skill and online-mode switches. shown
 * polls a screen for a view with given text, and rowOf climbs from it to the RecyclerView row to
 * tap. Each test signs in the user it needs and checks the matching fields on that user's skills
 * list on the server.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Apply for a skill with a voice sample, find it in my skills and stop taking orders in it. */
public class SkillTest extends ServerTest {

    /** Waits for a view showing text in the activity and answers it. */
    private static View shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // The list is cleared on each poll because findViewsWithText appends, and this keeps
            // old matches from building up.
            found.clear();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Once the wait ends the list holds at least one view, so get(0) is the first match in
        // tree order.
        return found.get(0);
    }

    /** The row of the skill grid that holds the view. */
    private static View rowOf(View view) {
        View row = view;
        // The view must sit inside a RecyclerView; the loop stops at the child whose parent is
        // that list, which is the whole row.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void appliedSkillShowsInMySkillsAndCloses() throws Exception {
        RealNameAuthTest.openMeEntry("10005", "我的技能");
        MySkillActivity mine = opened(MySkillActivity.class);
        shown(mine, "+ 添加技能").performClick();
        ChooseSkillActivity choose = opened(ChooseSkillActivity.class);
        rowOf(shown(choose, "唱歌")).performClick();
        SkillAuthActivity apply = opened(SkillAuthActivity.class);
        // The record button needs RECORD_AUDIO, so it is granted before the first tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(apply, R.id.btn_record);
        // Four seconds of main-looper time pass between start and stop, so the clip has a length
        // above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(apply, R.id.btn_record);
        // Each clip the recorder left is given a few bytes, so the upload has content.
        for (File clip : new File(apply.getFilesDir(), "audioRecorderEx").listFiles()) {
            Files.write(clip.toPath(), new byte[]{1, 2, 3}); // what the microphone gave
        }
        click(apply, R.id.up);
        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().user("10005").isapply);
        // 唱歌 becomes the user's third skill, index 2, with a voice length above zero.
        assertTrue(server.state().user("10005").skills.get(2).voiceLen > 0);

        MySkillActivity reopened = Robolectric.buildActivity(MySkillActivity.class).setup().get();
        View row = rowOf(shown(reopened, "唱歌"));
        // The new skill starts out taking orders. Tapping its radio button stops that on the page
        // and sets open to 0 on the server.
        assertEquals("接单中", ((TextView) row.findViewById(R.id.status)).getText().toString());
        row.findViewById(R.id.btn_radio).performClick();
        waitFor(() -> "未接单".contentEquals(((TextView) row.findViewById(R.id.status)).getText()));
        assertEquals(0, server.state().user("10005").skills.get(2).open);
    }

    @Test
    public void gameSkillOpensItsDescriptionPage() throws Exception {
        AppConfig.getInstance().saveLoginInfo("10005", server.state().user("10005").token, true);
        ChooseSkillActivity choose = Robolectric.buildActivity(ChooseSkillActivity.class).setup().get();
        rowOf(shown(choose, "王者荣耀")).performClick();
        String url = shadowOf(choose).getNextStartedActivity().getStringExtra("url");
        // A game skill opens a web page; the link ends with the skill's id, 1.
        assertTrue(url.endsWith("appapi/skill/detail?id=1"));
        // asked of the stand-in running now (the app's link keeps the host of the first one started)
        url = AppConfig.HOST + url.substring(url.indexOf("appapi/"));
        // A plain OkHttp request checks that the page exists on the current server and names the
        // skill.
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("王者荣耀"));
        }
    }

    @Test
    public void labelsPickedInTheDialogAreSaved() {
        AppConfig.getInstance().saveLoginInfo("10004", server.state().user("10004").token, true);
        MySkillActivity mine = Robolectric.buildActivity(MySkillActivity.class).setup().get();
        rowOf(shown(mine, "和平精英")).performClick();
        EditSkillActivity edit = opened(EditSkillActivity.class);
        click(edit, R.id.btn_labels);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> label = new ArrayList<>();
        waitFor(() -> {
            // The list is not cleared between polls; an empty result still means the label has not
            // shown.
            dialog.getWindow().getDecorView().findViewsWithText(label, "幽默", View.FIND_VIEWS_WITH_TEXT);
            return !label.isEmpty();
        });
        label.get(0).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "幽默".contentEquals(((TextView) edit.findViewById(R.id.labels)).getText()));
        // Only the one picked label is saved on the user's first skill.
        assertEquals(Collections.singletonList("幽默"), server.state().user("10004").skills.get(0).labels);
    }

    @Test
    public void priceNeedingMoreOrdersFallsBackToTheHighestAllowed() {
        AppConfig.getInstance().saveLoginInfo("10004", server.state().user("10004").token, true);
        MySkillActivity mine = Robolectric.buildActivity(MySkillActivity.class).setup().get();
        rowOf(shown(mine, "和平精英")).performClick();
        EditSkillActivity edit = opened(EditSkillActivity.class);
        click(edit, R.id.btn_price);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.wheelView);
        TextView price = dialog.findViewById(R.id.price);
        // Each poll flicks the wheel upward by three fifths of its height. With a height of 500
        // the finger moves from y 300 to 0. It repeats until the price reads 50 coins per round.
        waitFor(() -> {
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 300 - wheel.getHeight() / 5f * 3, 0));
            return "50金币/局".contentEquals(price.getText());
        });
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The server has to hold price 50 before the edit page is expected to show it.
        waitFor(() -> server.state().user("10004").skills.get(0).price == 50);
        waitFor(() -> "50金币/局".contentEquals(((TextView) edit.findViewById(R.id.price)).getText()));
    }

    @Test
    public void relatedSkillPickedForAPost() {
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        RelatedSkillsActivity related = Robolectric.buildActivity(RelatedSkillsActivity.class).setup().get();
        // The "don't choose" entry shows once the list has loaded; only then is a skill row
        // tapped.
        shown(related, "不选择");
        rowOf(shown(related, "唱歌")).performClick();
        // Picking a row returns it as the result's data extra; 唱歌 has skill id 5.
        SkillBean picked = (SkillBean) shadowOf(related).getResultIntent().getSerializableExtra("data");
        assertEquals("5", picked.getSkillId());
    }

    @Test
    public void onlineModeNeedsAnOpenSkill() {
        AppConfig.getInstance().saveLoginInfo("10003", server.state().user("10003").token, true);
        // The only skill is closed before the page loads, so turning on online mode is refused
        // with a toast.
        server.state().user("10003").skills.get(0).open = 0;
        MySkillActivity mine = Robolectric.buildActivity(MySkillActivity.class).setup().get();
        shown(mine, "+ 添加技能");
        click(mine, R.id.switch_btn);
        assertEquals("开启在线接单模式需至少开启一个技能", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state().user("10003").openSkill);
    }

    @Test
    public void openingASkillLetsOnlineModeBeTurnedOn() {
        AppConfig.getInstance().saveLoginInfo("10005", server.state().user("10005").token, true);
        // Every skill and online mode start off, so the mode can be turned on only after one skill
        // is opened.
        server.state().user("10005").skills.forEach(skill -> skill.open = 0);
        server.state().user("10005").openSkill = 0;
        MySkillActivity mine = Robolectric.buildActivity(MySkillActivity.class).setup().get();
        rowOf(shown(mine, "王者荣耀")).findViewById(R.id.btn_radio).performClick();
        // The skill switch must be answered before the mode switch is tapped, or the mode would
        // still see no open skill.
        answered("Skill.setSkillSwitch");
        click(mine, R.id.switch_btn);
        waitFor(() -> server.state().user("10005").openSkill == 1);
    }
}
