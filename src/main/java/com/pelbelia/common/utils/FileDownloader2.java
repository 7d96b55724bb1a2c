/*
 * Downloads a URL to a named file in a directory through OkGo and passes start, percentage
 * progress, the saved file or the failure on to a DownloadListener. Each request carries the given
 * tag. Every callback is skipped when the listener is null, except the log lines.
 */
package com.pelbelia.common.utils;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class FileDownloader2 {

    public void download(String tag, String destFileDir, String destFileName, String url, final DownloadListener listener) {
        File file = new File(destFileDir);
        if (!file.exists()) {
            // Creates the directory before the request so FileCallback can write the file into it.
            file.mkdirs();
        }
        ((com.lzy.okgo.request.GetRequest) com.lzy.okgo.OkGo.get(url)
                .tag(tag))
                .execute(new FileCallback(destFileDir, destFileName) {

                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                        if (listener != null) {
                            // Multiplying by 100 as a long before dividing avoids int overflow on
                            // large files. For example, 5242880 of 20971520 bytes gives 524288000
                            // / 20971520 = 25.
                            int p = (int) (progress.currentSize * 100L / progress.totalSize);
                            LogUtil.log("下载进度--->" +p );
                            listener.onProgress(p, progress.totalSize);
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (listener != null) {
                            listener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // The cause comes from the response; it is logged and passed on unchanged.
                        Throwable t = response.getException();
                        LogUtil.log("下载失败--->" + t);
                        if (listener != null) {
                            listener.onFailure(t);
                        }
                    }
                });
    }

    public interface DownloadListener {
        void onStart();

        void onSuccess(File file);

        void onFailure(Throwable error);

        /**
         * progress is a whole percentage and total the size reported by OkGo for the whole
         * download.
         */
        void onProgress(int progress, long total);
    }
}
