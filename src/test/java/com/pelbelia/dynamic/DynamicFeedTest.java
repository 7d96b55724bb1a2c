package com.pelbelia.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.dynamic.ui.activity.DynamicDetailActivity;
import com.pelbelia.dynamic.ui.activity.DynamicReportActivity;
import com.pelbelia.dynamic.ui.activity.DynamicScrollActivity;
import com.pelbelia.main.activity.MyDynamicActivity;
import com.pelbelia.main.activity.UserHome2Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Intent;

/** A user's posts from the home page, the post page with likes, comments, delete and report. */
public class DynamicFeedTest extends ServerTest {
    static final String TOKEN_10001 = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

    /**
     * JUnit runs this after the superclass's set-up, so the login saved here is not cleared by it.
     * The restart undoes any deletes, likes or reports left by earlier tests.
     */
    @Before
    public void signIn() {
        restartServer();
        AppConfig.getInstance().saveLoginInfo("10001", TOKEN_10001, true);
    }

    /** The user's posts, opened from the user's home page. */
    static MyDynamicActivity posts(String uid, String firstText) {
        // The profile activity is built directly rather than through open, so no teardown is
        // registered for it.
        UserHome2Activity home = Robolectric.buildActivity(UserHome2Activity.class,
                new Intent().putExtra("touid", uid)).setup().get();
        // A non-empty title shows that the profile reply has been handled, so the posts entry can
        // respond to the click.
        waitFor(() -> ((TextView) home.findViewById(com.pelbelia.main.R.id.titleView)).length() > 0);
        click(home, com.pelbelia.main.R.id.cl_goddess_information_dynamic);
        MyDynamicActivity posts = opened(MyDynamicActivity.class);
        // This waits for the list's first row to show the expected text, not just for any row to
        // appear.
        waitFor(() -> firstText.equals(firstPostText(posts)));
        return posts;
    }

    static String firstPostText(Activity activity) {
        // The first RecyclerView in a depth-first walk is taken. The result is null while the list
        // is missing or has no rows yet.
        RecyclerView list = withClass(root(activity), RecyclerView.class);
        if (list == null || list.getChildCount() == 0) {
            return null;
        }
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    static DynamicDetailActivity open(MyDynamicActivity posts, String text) {
        RecyclerView list = withClass(root(posts), RecyclerView.class);
        // Scrolling to the last item makes later rows get laid out, so a post further down can be
        // found by its text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> withText(root(posts), text) != null);
        View row = withText(root(posts), text);
        // The loop climbs from the matched TextView to the row view that is the RecyclerView's
        // direct child, and that row is what gets clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The profile click a moment earlier would otherwise make the debounce swallow this tap.
        pause();
        row.performClick();
        DynamicDetailActivity detail = opened(DynamicDetailActivity.class);
        waitFor(() -> withText(root(detail), text) != null);
        return detail;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View withText(View root, String text) {
        // The walk is pre-order and depth-first and needs an exact match on the whole text, so the
        // first matching view in tree order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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

    static <T extends View> T withClass(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = withClass(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits out the app's double-tap guard. */
    static void pause() {
        try {
            // 700 ms is longer than the 600 ms tap debounce, which counts real time rather than
            // looper time, so a real sleep is needed.
            Thread.sleep(700);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void menu(DynamicDetailActivity detail, String item) {
        // The sleep sits between the icon tap and the item tap because both go through the same
        // debounce.
        click(detail, R.id.img_title_right);
        pause();
        // The menu item is found by its text inside whichever dialog opened most recently.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void likeAndCommentShowInTheCounts() {
        DynamicDetailActivity detail = open(posts("10002", "跳支舞"), "周末去爬山了");
        click(detail, R.id.ll_like);
        // The seeded post already has one like, so the count shows "2" once the like has reached
        // the server.
        waitFor(() -> "2".contentEquals(((TextView) detail.findViewById(R.id.tv_like_num)).getText()));

        click(detail, R.id.ll_comment);
        Dialog comments = ShadowDialog.getLatestDialog();
        waitFor(() -> withText(comments.getWindow().getDecorView(), "风景真好") != null);
        // Tapping the input field opens a second dialog holding the edit box, so the later lookup
        // takes the newest dialog.
        comments.findViewById(R.id.tv_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.input);
        input.setText("下次带上我");
        pause();
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> withText(comments.getWindow().getDecorView(), "下次带上我") != null);
        // The header count includes the seeded comment plus the one just sent.
        assertTrue(withText(comments.getWindow().getDecorView(), "2条评论") != null);

        comments.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    @Test
    public void videoPostOpensTheVideoPagesWhereItIsLiked() {
        MyDynamicActivity posts = posts("10002", "跳支舞");
        View row = withText(root(posts), "跳支舞");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        pause();
        row.performClick();
        // The controller is kept here instead of going through open, so the test can destroy the
        // screen itself and then check the player.
        ActivityController<DynamicScrollActivity> screen = Robolectric.buildActivity(DynamicScrollActivity.class, started(DynamicScrollActivity.class)).setup();
        DynamicScrollActivity videos = screen.get();
        waitFor(() -> withText(root(videos), "跳支舞") != null);
        withClass(root(videos), RecyclerView.class).getChildAt(0).findViewById(R.id.btn_like).performClick();
        waitFor(() -> withText(root(videos), "1") != null);
        assertTrue(server.state().dynamics.get(3).getJSONArray("likers").contains("10001"));
        VideoView player = withClass(root(videos), VideoView.class);
        screen.destroy();
        // Destroying the screen must leave its VideoView stopped.
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void ownPostCanBeDeleted() {
        MyDynamicActivity posts = posts("10001", "今天天气不错");
        DynamicDetailActivity detail = open(posts, "今天天气不错");
        menu(detail, "删除");
        waitFor(detail::isFinishing);
        // The seeded post "d2" is the one whose text is checked above.
        assertTrue(server.state().dynamics.stream().noneMatch(d -> d.getString("id").equals("d2")));
    }

    @Test
    public void postIsReportedWithTheReasonAndWords() {
        DynamicDetailActivity detail = open(posts("10002", "跳支舞"), "周末去爬山了");
        menu(detail, "举报");
        DynamicReportActivity report = opened(DynamicReportActivity.class);
        waitFor(() -> withText(root(report), "广告骚扰") != null);
        ((View) withText(root(report), "广告骚扰").getParent()).performClick();
        type(report, R.id.tv_des, "加微信");
        click(report, R.id.btn_confirm);
        waitFor(report::isFinishing);
        assertEquals("广告骚扰\t加微信", server.state().dynamicReports.get(0).getString("content"));
    }

    @Test
    public void reportWithoutReasonIsRefused() {
        DynamicReportActivity report = Robolectric.buildActivity(DynamicReportActivity.class,
                new Intent().putExtra(android.os.Build.ID, "d1")).setup().get();
        waitFor(() -> withText(root(report), "广告骚扰") != null);
        click(report, R.id.btn_confirm);
        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertTrue(server.state().dynamicReports.isEmpty());
    }

    @Test
    public void ownPostCannotBeLiked() {
        DynamicDetailActivity detail = open(posts("10001", "今天天气不错"), "今天天气不错");
        click(detail, R.id.ll_like);
        // These checks follow the click's looper idle with no wait for a server reply.
        assertEquals("不能给自己点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_like_num)).getText().toString());
    }
}
