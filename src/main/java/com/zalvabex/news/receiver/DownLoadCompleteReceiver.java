/*
 * Forwards each download-complete broadcast to ApkDownloader together with its download id.
 */
package com.zalvabex.news.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvabex.news.loader.ApkDownloader;

/**
 * Tells ApkDownloader which of its downloads (an ad's APK) has finished.
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra yields -1, which is passed on unchanged.
        ApkDownloader.getInstance().onDownloadComplete(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L));
    }
}
