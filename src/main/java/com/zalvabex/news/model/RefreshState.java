/*
 * Tracks feed refresh progress in one process-wide instance and stores part of it in preferences,
 * so a restart within a time window can resume. saveState records the keys of the latest refresh
 * and moves the counters. restore either reloads the keys and page number from preferences or
 * resets everything when the last full refresh is too old.
 */
package com.zalvabex.news.model;

import android.content.Context;

import com.zalvabex.news.ImeiManager;
import com.zalvabex.news.util.PrefsUtils;

public class RefreshState {

    // 刷新操作次数
    private int refreshCount = 1;
    // 加载更多操作次数
    private int loadCount = 0;
    // 上一次刷新的位置
    private int pageNum = -1;
    // 下一次刷新是否为全量刷新
    private boolean needFullRefresh = true;
    // 上一次刷新的第一条数据的key
    private String lastStartKey;
    // 上一次刷新第一条非置顶数据的key
    private String lastNewKey;

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * loading makes that happen once.
     */
    private static class InstanceHolder {
        private static RefreshState INSTANCE = new RefreshState();
    }

    public static RefreshState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public boolean isNeedFullRefresh() {
        return needFullRefresh;
    }

    public String getLastStartKey() {
        return lastStartKey;
    }

    public String getLastNewKey() {
        return lastNewKey;
    }

    public void saveState(Context context, String startKey, String newKey, boolean isFullRefresh, boolean isBackPullDown) {
        this.lastStartKey = startKey;
        this.lastNewKey = newKey;
        PrefsUtils.put(context, "key_last_start_key", startKey);
        PrefsUtils.put(context, "key_last_new_key", newKey);

        // A full refresh clears needFullRefresh and stores the timestamp that restore compares
        // against. pageNum is saved unchanged.
        if (isFullRefresh) {
            this.needFullRefresh = false;
            PrefsUtils.put(context, "key_last_full_refresh_time", System.currentTimeMillis());
            PrefsUtils.put(context, "key_last_refresh_pgnum", pageNum);
        } else {
            // A back pull-down moves pageNum down one and stores it, so -1 becomes -2. Any other
            // partial refresh only increments refreshCount, which is not stored.
            if (isBackPullDown) {
                --pageNum;
                PrefsUtils.put(context, "key_last_refresh_pgnum", pageNum);
            } else {
                ++refreshCount;
            }
        }
    }

    private void reset() {
        refreshCount = 1;
        loadCount = 0;
        pageNum = -1;
        needFullRefresh = true;
        lastStartKey = "";
        lastNewKey = "";
    }

    public void restore(Context context) {
        // 0 stands for no recorded full refresh. It makes span huge, which forces a reset.
        long lastFullRefreshTime = PrefsUtils.get(context, "key_last_full_refresh_time", 0L);

        AppConfig config = ImeiManager.getInstance().getConfig();
        // 默认 90 分钟
        long fullRefreshTime = 5400000L;
        if (null != config) {
            long fl = config.getFullRefreshTime();
            if (fl > 0) {
                fullRefreshTime = fl;
            }
        }
        // With the default 5400000 ms window, a full refresh 1800000 ms ago restores the saved
        // keys and pageNum, and one 6000000 ms ago resets. abs counts a clock moved backward by
        // its distance.
        long span = Math.abs(System.currentTimeMillis() - lastFullRefreshTime);
        if (span < fullRefreshTime) {
            this.needFullRefresh = false;
            this.lastStartKey = PrefsUtils.get(context, "key_last_start_key", "");
            this.lastNewKey = PrefsUtils.get(context, "key_last_new_key", "");
            this.pageNum = PrefsUtils.get(context, "key_last_refresh_pgnum", -1);
        } else {
            reset();
        }
    }
}
