/*
 * Exercises NewsPresenter against the local test server's News area, with the host taken from the
 * news.host system property. A fake LockScreenNewsView records either the delivered page or that
 * the failure callback ran. One test refreshes and checks that an 11-item page has ads at
 * positions 2, 6 and 10, and that three ad show reports arrive. It then checks that clicking the
 * first item opens the detail activity with the item URL plus query parameters. The other test
 * points the host at an unserved path and expects the failure overload with no list.
 */
package com.zalvabex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.zalvabex.news.loader.NewsPresenter;
import com.zalvabex.news.model.News;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.ui.LockScreenNewsView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The lock-screen news feed against the stand-in's News area. */
public class NewsPresenterTest extends ServerTest {

    /** The screen: keeps the page shown, or that the load failed. */
    private static final class Page implements LockScreenNewsView {
        /**
         * Both fields are volatile because the presenter may call back on another thread while
         * waitFor polls them from the test thread.
         */
        volatile ArrayList<News> list;
        volatile boolean failed;

        @Override
        public void showNews(ArrayList<News> list, boolean isFullRefresh, boolean isPullToRefresh) {
            this.list = list;
        }

        /**
         * The overload without a list is the one a failed load reaches, so it only raises the flag
         * that the failure test waits for.
         */
        @Override
        public void showNews(boolean isFullRefresh, boolean isPullToRefresh) {
            failed = true;
        }
    }

    private final Page page = new Page();
    private NewsPresenter presenter;

    @Before
    public void pointAtStandIn() {
        System.setProperty("news.host", server.host());
        presenter = new NewsPresenter(RuntimeEnvironment.getApplication(), page);
    }

    /**
     * Counts reports whose event is "show" of any service. The list is not cleared in this class,
     * so the test compares against a count taken before the refresh.
     */
    private static int shownAds() {
        int n = 0;
        synchronized (server.state()) {
            for (JSONObject r : server.state().sdkReports) {
                n += "show".equals(r.getString("event")) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void pageHasAdsAtSlotTwoAndEveryFourthAfterAndOpensAnItem() {
        int shownBefore = shownAds();
        presenter.refresh(true);
        waitFor(() -> page.list != null);
        List<Integer> adSlots = new ArrayList<>();
        for (int i = 0; i < page.list.size(); i++) {
            if (page.list.get(i).getAds() != null) {
                adSlots.add(i);
            }
        }
        assertEquals(11, page.list.size());
        // With 11 rows and an ad every fourth row from row 2, the ads sit at 2, 6 and 10, leaving
        // 8 news items.
        assertEquals(List.of(2, 6, 10), adSlots);
        // Expects one show report per ad on the page, counted as a delta from shownBefore.
        waitFor(() -> shownAds() == shownBefore + 3);

        News first = page.list.get(0);
        presenter.onItemClick(first);
        LockScreenNewsDetailActivity detail = opened(LockScreenNewsDetailActivity.class);
        // The cast assumes the detail activity's content root has the WebView as its first child.
        WebView web = (WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only a fixed prefix and a middle run are compared, so the values after ime= and batchid=
        // are not pinned.
        assertTrue(url, url.startsWith(first.getUrl() + "?mq=mp016&ime="));
        assertTrue(url, url.contains("&pgnum=0&idx=1&fr=news&ishot=0&suptop=0&batchid="));
    }

    @Test
    public void failedLoadReachesTheErrorPath() {
        // A path under the host that the server does not serve. The load fails, the list overload
        // is never called, and list stays null.
        System.setProperty("news.host", server.host() + "nowhere/");
        presenter.refresh(false);
        waitFor(() -> page.failed);
        assertEquals(null, page.list);
    }
}
