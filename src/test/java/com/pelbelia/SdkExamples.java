/*
 * Two runnable examples that drive the ShareInstall SDK and the news SDK against BackendServer and
 * print what they answer. Each example sets the SDK's host system property before first use. It
 * collects the asynchronous results in AtomicReferences and polls them with waitFor, which keeps
 * the main looper running. A result that never arrives makes waitFor fail after five seconds.
 */
package com.pelbelia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.SDKInitListener;
import com.zalvabex.news.loader.NewsPresenter;
import com.zalvabex.news.model.News;
import com.zalvabex.news.ui.LockScreenNewsView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's examples of the two SDKs (not part of the test run): each points its SDK at the
 * stand-in and prints what the SDK answers, as "== ..." lines.
 */
public class SdkExamples extends ServerTest {

    @Test
    public void shareInstall() {
        System.setProperty("shareinstall.host", server.host());
        // Callbacks may arrive on other threads, so the results live in atomic references that
        // waitFor's polling reads.
        AtomicReference<String> init = new AtomicReference<>();
        AtomicReference<String> install = new AtomicReference<>();
        AtomicReference<String> wakeUp = new AtomicReference<>();
        ShareInstall.getInstance().init(RuntimeEnvironment.getApplication(), new SDKInitListener() {
            @Override
            public void onSuccess() {
                init.set("ok");
            }

            @Override
            public void onError(String message) {
                // The error message is stored as well, so a failed init still ends the wait below.
                init.set(message);
            }
        });
        ShareInstall.getInstance().getInstallParams(install::set);
        ShareInstall.getInstance().getWakeUpParams(
                new Intent(Intent.ACTION_VIEW, Uri.parse("pelbelia://open?room=10002&from=share")), wakeUp::set);
        // All three must be non-null; a callback that hands over null keeps this waiting until the
        // timeout.
        waitFor(() -> init.get() != null && install.get() != null && wakeUp.get() != null);
        System.out.println("== init: " + init.get());
        System.out.println("== install params: " + install.get());
        System.out.println("== wake-up params: " + wakeUp.get());
    }

    @Test
    public void news() {
        System.setProperty("news.host", server.host());
        AtomicReference<ArrayList<News>> page = new AtomicReference<>();
        NewsPresenter presenter = new NewsPresenter(RuntimeEnvironment.getApplication(), new LockScreenNewsView() {
            @Override
            public void showNews(ArrayList<News> list, boolean isFullRefresh, boolean isPullToRefresh) {
                page.set(list);
            }

            @Override
            public void showNews(boolean isFullRefresh, boolean isPullToRefresh) {
                // This path leaves page null, so the wait below times out with an AssertionError.
                System.out.println("== the news did not load");
            }
        });
        presenter.refresh(true);
        waitFor(() -> page.get() != null);
        for (int i = 0; i < page.get().size(); i++) {
            News item = page.get().get(i);
            System.out.println("== " + i + ": " + (item.getAds() != null ? "[ad] " : "") + item.getTopic() + " | " + item.getSource());
        }
        // The page must hold at least one item; getNextStartedActivity then consumes the intent
        // that the click started.
        presenter.onItemClick(page.get().get(0));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== opened " + detail.getComponent().getShortClassName() + ": " + detail.getStringExtra("url"));
    }
}
