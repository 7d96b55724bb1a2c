/*
 * Keeps a shared in-memory queue of ads fetched through AdApi.loadAds and hands them out in order.
 * takeArticles serves from the queue when it holds enough, otherwise it loads the shortfall and
 * finishes in CacheLoadCallback. After either path prefetch tops the queue back up to five.
 * RefreshCallback decides whether a load result goes into the queue or straight to a caller.
 */
package com.zalvabex.news.loader;

import android.content.Context;

import com.zalvabex.news.util.CheckUtils;
import com.zalvabex.news.model.Ads;
import com.zalvabex.news.request.AdApi;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告缓存：预取广告并按需分发给调用方
 */

public class PassBackStore {
    private static PassBackStore instance;

    private boolean autoLoad = true;
    private String channel = "";

    public final String getChannel() {
        return this.channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public static PassBackStore getInstance() {
        if (instance == null) {
            synchronized (PassBackStore.class) {
                if (instance == null) {
                    instance = new PassBackStore();
                }
            }
        }

        return instance;
    }

    /**
     * Also changed by CacheLoadCallback and RefreshCallback; ads are always removed from index 0,
     * so they leave in the order they arrived.
     */
    CopyOnWriteArrayList<Ads> cachedArticles = new CopyOnWriteArrayList();

    public final boolean isAutoLoad() {
        return autoLoad;
    }

    public final void prefetch(Context context) {
        if (autoLoad) {
            // Tops the cache up to five: with 2 cached, 3 more are requested, and the refresh flag
            // makes RefreshCallback add them to the cache with no callback.
            if (CheckUtils.isEmpty(cachedArticles) || cachedArticles.size() < 5) {
                loadArticles(context, 5 - cachedArticles.size(), true, null);
            }
        }
    }

    private void loadArticles(Context context, int count, boolean isRefresh, LoadCallback callback) {
        AdApi.loadAds(context, count, new RefreshCallback(this, isRefresh, callback));
    }

    public final void takeArticles(Context context, int count, LoadCallback callback) {
        // A count of zero or less is answered at once with null rather than with an empty list.
        if (count <= 0) {
            deliver(callback, null);
        } else {
            if (!CheckUtils.isEmpty(cachedArticles) && cachedArticles.size() >= count) {
                ArrayList<Ads> missions = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Ads missionAd = cachedArticles.remove(0);
                    missions.add(missionAd);
                }

                deliver(callback, missions);
                prefetch(context);
            } else {
                // Only the shortfall is loaded, for example 3 wanted with 1 cached requests 2;
                // refresh is false, so the result reaches CacheLoadCallback instead of going into
                // the cache.
                int offset = cachedArticles.size();
                loadArticles(context, count - offset, false, new CacheLoadCallback(this, count, callback, context));
            }
        }
    }

    /**
     * Does nothing when no callback is given, which is the case for every prefetch.
     */
    static void deliver(LoadCallback callback, ArrayList<Ads> missions) {
        if (!CheckUtils.isEmpty(callback)) {
            callback.onLoaded(missions);
        }
    }

    public interface LoadCallback {
        /**
         * @param list 返回null时需要做相应处理；有值时也需要用 isEmpty 去判断，不为null，但size可能为0
         */
        void onLoaded(ArrayList<Ads> list);
    }
}
