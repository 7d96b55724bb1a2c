/*
 * Starts an OkGo GET download that writes the response into a named file inside a folder and
 * relays success, progress and failure to an optional DownloadCallback. The tag lets OkGo group or
 * cancel this request by tag.
 */
package com.pelbelia.common.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public class FileDownloader {

    public void download(String tag, File folder, String fileName, String url, final DownloadCallback callback) {
        OkGo.<File>get(url)
                .tag(tag)
                .execute(new FileCallback(folder.getAbsolutePath(), fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        if (callback != null) {
                            callback.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        if (callback != null) {
                            // Integer percentage of bytes received; for example 512 of 2048 bytes
                            // gives 51200 / 2048 = 25.
                            int percent = (int) (progress.currentSize * 100 / progress.totalSize);
                            LogUtil.log("下载进度--->" + percent);
                            callback.onProgress(percent, progress.totalSize);
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Failures are logged even with no callback, before the exception is
                        // forwarded.
                        super.onError(response);
                        Throwable throwable = response.getException();
                        LogUtil.log("下载失败--->" + throwable);
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public interface DownloadCallback {
        void onSuccess(File file);

        void onProgress(int progress, long fileSize);

        void onError(Throwable throwable);
    }

}
