/*
 * Starts APK downloads for ads through the system DownloadManager and reports each ad's progress
 * to AdApi. download registers a completion receiver once, tracks a view and enqueues the file. It
 * then stores the returned download id against its ad, and onDownloadComplete later maps that id
 * back to the ad to track the end event. The receiver and the id map live in the one shared
 * instance, so releaseReceiver undoes the registration made by the first download.
 */
package com.zalvabex.news.loader;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zalvabex.news.util.CheckUtils;
import com.zalvabex.news.util.LogUtils;
import com.zalvabex.news.model.Ads;
import com.zalvabex.news.receiver.DownLoadCompleteReceiver;
import com.zalvabex.news.request.AdApi;
import com.sh.sdk.shareinstall.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ApkDownloader {
    private static ApkDownloader instance;

    private ApkDownloader() {
        pendingNews = new HashMap<>();
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }

        return instance;
    }

    private DownLoadCompleteReceiver receiver;
    /**
     * Maps each download id returned by enqueue to the ad that started it; an entry is removed
     * only when onDownloadComplete sees that id.
     */
    private Map<Long, Ads> pendingNews;

    public final void releaseReceiver(Context context) {
        if (!CheckUtils.isEmpty(context) && !CheckUtils.isEmpty(receiver)) {
            context.unregisterReceiver(receiver);
            // Cleared so the next download registers a fresh receiver instead of assuming the old
            // one is still attached.
            receiver = null;
        }
    }

    public final void download(Context context, String downLoadFile, Ads news) {
        LogUtils.log("downLoadFile>>" + downLoadFile);
        if (!CheckUtils.isEmpty(downLoadFile) && !CheckUtils.isEmpty(news)) {
            // The receiver is registered only once per instance; later downloads reuse it until
            // releaseReceiver clears it.
            if (receiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                receiver = new DownLoadCompleteReceiver();
                context.registerReceiver(receiver, intentFilter);
            }

            try {
                AdApi.trackViews(context, news);

                Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(downLoadFile);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                //设置在什么网络情况下进行下载
                //移动网络下载
                request.allowScanningByMediaScanner();
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                //通知栏显示
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
                //可见
                request.setVisibleInDownloadsUi(true);
                request.setAllowedOverRoaming(false);
                // The millisecond timestamp gives each download its own file name in the app's
                // external Downloads folder, so repeated clicks do not overwrite one another.
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis() + ".apk");

                // The id is recorded only after enqueue succeeds; if any earlier step throws, the
                // catch logs it and no pending entry is made, although the view was already
                // tracked.
                long downloadId = downloadManager.enqueue(request);
                //跟踪下载 内容id
                pendingNews.put(downloadId, news);
            } catch (Exception e) {
                Logger.logError(e.getMessage());
            }
        }
    }

    public final void onDownloadComplete(Context context, long downloadId) {
        // Ids not enqueued by download are ignored; a known entry is removed even when its stored
        // ad is null.
        if (pendingNews.containsKey(downloadId)) {
            Ads news = pendingNews.get(downloadId);
            if (news != null)
                AdApi.trackVideoEnds(context, news);
            pendingNews.remove(downloadId);
        }
    }
}
