/*
 * Checks the Home tab's lists and the screens they lead to, signed in as 10001 with the token a
 * test chooses. Views are found by walking the window's view tree with collect. It gathers the
 * texts of shown TextViews with a given id, and finds the first shown TextView with an exact text.
 * tap climbs to the clickable row, waits out the list's debounce and idles the looper. The tests
 * cover the recommended, followed and nearby lists, the class and skill screens, the rankings,
 * search with and without a keyword, and an expired session.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Home tab shows the stand-in's classes and users; classes, rankings and search lead on. */
public class HomeTest extends ServerTest {

    private static MainActivity home(String token) {
        // The uid is always 10001 and only the token varies, so passing "expired" gives a session
        // with a token the server does not hold.
        AppConfig.getInstance().saveLoginInfo("10001", token, true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Signed in as 小明 (10001), who blocked 新用户 (10003). */
    private static MainActivity home() {
        return home(server.state().user("10001").token);
    }

    /** The texts of the shown TextViews with this id, in layout order. */
    private static List<String> shown(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        // Passing View.NO_ID also gathers views that have no id, which the search test uses to
        // read its empty message.
        collect(activity.getWindow().getDecorView(), id, null, texts, null);
        return texts;
    }

    private static View find(Activity activity, String text) {
        View[] found = new View[1];
        // Id 0 is passed so that only the text match matters here; the gathered texts are
        // discarded.
        collect(activity.getWindow().getDecorView(), 0, text, new ArrayList<>(), found);
        return found[0];
    }

    private static void collect(View view, int id, String text, List<String> texts, View[] found) {
        // Only shown TextViews count, so text in hidden pages or tabs is left out.
        if (view instanceof TextView && view.isShown()) {
            String t = ((TextView) view).getText().toString();
            if (view.getId() == id) {
                texts.add(t);
            }
            // found[0] is set only once, so it holds the first match in depth-first layout order.
            if (found != null && found[0] == null && t.equals(text)) {
                found[0] = view;
            }
        }
        // Every child is visited even when the group is hidden; hidden ones are filtered out by
        // the isShown check above.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, texts, found);
            }
        }
    }

    /** Taps the row or item holding this view (list taps closer than 600 ms apart are dropped). */
    private static void tap(View view) throws InterruptedException {
        // Climbs from the matched text to the nearest ancestor with a click listener, which is the
        // row or item that handles the tap.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // 650 ms clears the 600 ms debounce with a 50 ms margin.
        Thread.sleep(650);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(Activity activity) {
        // getChildCount counts the rows currently laid out, not the adapter's items.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView_user)).getChildCount();
    }

    @Test
    public void homeListsShowStandinUsers() throws InterruptedException {
        MainActivity main = home();
        // Waits for the last class and the last user to appear, so both lists have loaded before
        // the exact list is compared.
        waitFor(() -> shown(main, R.id.name).containsAll(Arrays.asList("更多游戏", "糖糖")));
        // 新用户 is blocked by 小明, 大雄 offers no skill
        assertEquals(Arrays.asList("王者荣耀", "和平精英", "英雄联盟", "绝地求生", "唱歌", "连麦聊天", "更多游戏",
                "小红", "阿杰", "糖糖"), shown(main, R.id.name));
        // Three city texts, one per shown user row.
        assertEquals(Arrays.asList("设计师 | 上海", "程序员 | 北京", "上海"), shown(main, R.id.city));
        click(main, R.id.tab_follow);
        waitFor(() -> rows(main) == 2);
        assertEquals(Arrays.asList("上海", "北京"), shown(main, R.id.city));
        // The second row of the followed list must open the home page of user 10004.
        tap(((RecyclerView) main.findViewById(R.id.recyclerView_user)).getChildAt(1));
        Intent userHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.pelbelia.main.activity.UserHome2Activity", userHome.getComponent().getClassName());
        assertEquals("10004", userHome.getStringExtra("touid"));
        click(main, R.id.tab_near);
        // The nearby request is awaited too, because the followed list also has two rows and the
        // count alone cannot tell the lists apart.
        waitFor(() -> server.calls().contains("Home.getNearby") && rows(main) == 2);
        waitFor(() -> shown(main, R.id.name).contains("糖糖"));
        assertEquals(Arrays.asList("上海", "上海"), shown(main, R.id.city));
    }

    @Test
    public void skillClassOpensItsUsersAndAllSkills() throws InterruptedException {
        MainActivity main = home();
        waitFor(() -> find(main, "更多游戏") != null);
        tap(find(main, "更多游戏"));
        AllClassActivity classes = opened(AllClassActivity.class);
        waitFor(() -> shown(classes, R.id.title).equals(Arrays.asList("手游", "端游", "娱乐")));
        tap(find(classes, "王者荣耀"));
        SkillUserActivity users = opened(SkillUserActivity.class);
        waitFor(() -> shown(users, R.id.name).equals(Arrays.asList("小红", "糖糖")));
        click(users, R.id.btn_switch);
        AllSkillActivity skills = opened(AllSkillActivity.class);
        waitFor(() -> find(skills, "和平精英") != null);
        tap(find(skills, "和平精英"));
        assertTrue(skills.isFinishing());
        // The result the skill screen set is handed back to the user list by hand, via
        // receiveResult.
        shadowOf(users).receiveResult(new Intent(users, AllSkillActivity.class), Activity.RESULT_OK,
                shadowOf(skills).getResultIntent());
        waitFor(() -> shown(users, R.id.name).equals(Arrays.asList("阿杰")));
        assertEquals(Arrays.asList("和平精英"), shown(users, R.id.titleView));
    }

    @Test
    public void rankStripOpensRankings() {
        MainActivity main = home();
        click(main, R.id.rank_charm_group);
        RankListActivity rank = opened(RankListActivity.class);
        waitFor(() -> shown(rank, R.id.name_1).equals(Arrays.asList("小红")));
        // Ranks two and three have their own name views; later ranks use the shared name id, whose
        // first shown entry is the fourth place.
        assertEquals(Arrays.asList("糖糖", "阿杰", "小明"),
                Arrays.asList(shown(rank, R.id.name_2).get(0), shown(rank, R.id.name_3).get(0), shown(rank, R.id.name).get(0)));
        click(rank, R.id.rank_wealth);
        waitFor(() -> shown(rank, R.id.name_1).equals(Arrays.asList("大雄")));
        // On the wealth ranking, only one entry is shown below the top three.
        assertEquals(Arrays.asList("小红"), shown(rank, R.id.name));
    }

    @Test
    public void searchShowsMatchingGamesAndUsers() {
        MainActivity main = home();
        click(main, R.id.btn_search);
        SearchActivity search = opened(SearchActivity.class);
        type(search, R.id.input, "10002");
        click(search, R.id.btn_search);
        waitFor(() -> shown(search, R.id.id_val).equals(Arrays.asList("ID:10002")));
        assertEquals(Arrays.asList("小红"), shown(search, R.id.name));
        type(search, R.id.input, "王者");
        click(search, R.id.btn_search);
        waitFor(() -> shown(search, R.id.name).equals(Arrays.asList("王者荣耀")));
    }

    @Test
    public void searchNeedsAKeywordAndHidesBlockedUsers() {
        MainActivity main = home();
        click(main, R.id.btn_search);
        SearchActivity search = opened(SearchActivity.class);
        click(search, R.id.btn_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An empty keyword is refused in the app before any request is sent.
        assertFalse(server.calls().contains("Home.search"));
        type(search, R.id.input, "10003");
        click(search, R.id.btn_search);
        // Searching for the blocked user's id shows no rows; the wait needs both the request and
        // the empty-state text.
        waitFor(() -> server.calls().contains("Home.search") && shown(search, View.NO_ID).contains("暂无数据"));
        assertTrue(shown(search, R.id.name).isEmpty());
    }

    @Test
    public void expiredSessionLeavesHomeEmpty() {
        MainActivity main = home("expired");
        waitFor(() -> server.calls().contains("Home.getRecommend"));
        // Idling runs whatever the rejected reply posted, so the check sees the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.name).isEmpty());
    }
}
