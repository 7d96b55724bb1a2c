/*
 * Drives the lock-screen news view. refresh asks NewsListApi for a batch, whose result flows
 * through PresenterCallback, and for ad insertion through PassBackStore and
 * PositionedLoadCallback, back to view.showNews. onItemClick opens plain news in
 * LockScreenNewsDetailActivity with tracking parameters appended. For ads it tracks the click,
 * then opens the detail page, an external browser or an APK download depending on the ad type.
 */
package com.zalvabex.news.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvabex.news.ImeiManager;
import com.zalvabex.news.util.CheckUtils;
import com.zalvabex.news.model.Ads;
import com.zalvabex.news.model.News;
import com.zalvabex.news.model.RefreshState;
import com.zalvabex.news.request.AdApi;
import com.zalvabex.news.request.NewsListApi;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.ui.LockScreenNewsView;
import com.sh.sdk.shareinstall.util.AppInfoEncoder;
import com.sh.sdk.shareinstall.util.Logger;

import java.util.List;

public final class NewsPresenter {
    Context context;
    LockScreenNewsView view;

    public NewsPresenter(Context context, LockScreenNewsView view) {
        this.context = context;
        this.view = view;
    }

    public final void refresh(boolean isPullToRefresh) {
        if (isPullToRefresh) {
            // A pull-to-refresh first restores the saved RefreshState from the context, so the
            // flags and keys read below reflect it.
            RefreshState.getInstance().restore(context);
        }
        boolean isFullRefresh = RefreshState.getInstance().isNeedFullRefresh();
        String lastStartKey = RefreshState.getInstance().getLastStartKey();
        String lastNewKey = RefreshState.getInstance().getLastNewKey();

        // A full refresh requests the load count, a pull-to-refresh the page number and any other
        // refresh the refresh count; the same value goes to PresenterCallback as its position.
        final int refCount;
        if (isFullRefresh) {
            refCount = RefreshState.getInstance().getLoadCount();
        } else if (isPullToRefresh) {
            refCount = RefreshState.getInstance().getPageNum();
        } else {
            refCount = RefreshState.getInstance().getRefreshCount();
        }

        NewsListApi.loadNewsList(context, isFullRefresh, isPullToRefresh, "" + refCount, lastStartKey, lastNewKey, new PresenterCallback(this, isFullRefresh, isPullToRefresh, refCount));
    }

    public final void openUrl(String url) {
        if (CheckUtils.isEmpty(url)) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is
        // not itself an activity.
        Intent intent = new Intent(context, LockScreenNewsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void openDetail(News news) {
        if (CheckUtils.isEmpty(context) || CheckUtils.isEmpty(news)) {
            return;
        }

        Context context = this.context;
        String url;
        if (!CheckUtils.isEmpty(news) && !CheckUtils.isEmpty(context)) {
            url = news.getUrl();
            // 非广告新闻需在详情链接后附加统计参数
            if (CheckUtils.isEmpty(news.getAds()) && !CheckUtils.isEmpty(url)) {
                // Appends with '&' when the url already has a query string and with '?' otherwise,
                // so the extra parameters still form a valid query.
                String prefix = !url.contains("?") ? url + "?" : url + "&";
                String appKey = ImeiManager.getInstance().getAppKey();
                // An empty app key is passed through as it is, without
                // AppInfoEncoder.encodeXorHex.
                String encodedKey = !CheckUtils.isEmpty(appKey) ? AppInfoEncoder.encodeXorHex(appKey) : appKey;
                url = prefix + "mq=mp016&ime=" + ImeiManager.getInstance().getImei(context) + "&pgnum=" + news.getPgnum() + "&idx=" + news.getIdx()
                        + "&fr=" + news.getFr() + "&ishot=" + news.getIshot() + "&suptop=" + news.getSuptop() + "&batchid=" + news.getBatchid()
                        + "&recommendtype=" + news.getRecommendType() + "&appkey=" + encodedKey;
            }
        } else {
            url = "";
        }

        // A news item with no url opens nothing; ad news keeps its url unchanged, with no
        // parameters added.
        if (CheckUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(this.context, LockScreenNewsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        this.context.startActivity(intent);
    }

    public final void onItemClick(final News news) {
        if (CheckUtils.isEmpty(context) || CheckUtils.isEmpty(news)) {
            return;
        }

        final Ads ads = news.getAds();
        if (CheckUtils.isEmpty(ads)) {   //非广告
            openDetail(news);
            return;
        }
        // Every ad click is tracked before dispatch, including ad types that match none of the
        // branches below and so open nothing.
        AdApi.trackInstalls(context.getApplicationContext(), ads);

        final String adsType = ads.getType();
        if (CheckUtils.isEqual(adsType, "0")) { //直接跳转到新闻详情
            openDetail(news);
        } else if (CheckUtils.isEqual(adsType, "2")) { //直接调起外部浏览器
            openInBrowser(ads.getDeepLink());
        } else if (CheckUtils.isEqual(adsType, "1")) { //下载应用

            ApkDownloader.getInstance().download(context, ads.getDownLink(), ads);

        }
    }

    private boolean openInBrowser(String link) {
        if (CheckUtils.isEmpty(context) || CheckUtils.isEmpty(link)) {
            return false;
        }

        // canHandleIntent is checked first so that a link no installed app can open returns false
        // instead of failing; a failure to start is logged and also returns false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (canHandleIntent(context, intent)) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.logError(e.getMessage());
            }
        }

        return false;
    }

    private static boolean canHandleIntent(Context context, Intent intent) {
        List activities = null;

        try {
            activities = context.getPackageManager().queryIntentActivities(intent, 0);
        } catch (NullPointerException e) {
            Logger.logError(e.getMessage());
            return false;
        }

        return !activities.isEmpty();
    }
}
