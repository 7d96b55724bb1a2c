package com.pelbelia.common.utils;

import com.lzy.okgo.c.c_2;
import com.lzy.okgo.i.e;

import java.io.File;

public class FileDownloader2 {

    /**
     * listener may be null; every callback checks it before use.
     */
    public void download(String tag, String destFileDir, String destFileName, String url, final DownloadListener listener) {
        // The destination directory, including any parents, is created before the request starts.
        File file = new File(destFileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        ((com.lzy.okgo.j.b_2) com.lzy.okgo.a_2.a(url)
                .tag(tag))
                .execute(new c_2(destFileDir, destFileName) {

                    @Override
                    public void a(com.lzy.okgo.j.a.d_2<File, ? extends com.lzy.okgo.j.a.d_2> request) {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void b(com.lzy.okgo.i.d_2 progress) {
                        if (listener != null) {
                            // Computed in long so large sizes don't overflow int, e.g. 512 of 2048
                            // gives 25. totalSize must be non-zero here, or the division throws
                            // ArithmeticException.
                            int p = (int) (progress.currentSize * 100L / progress.totalSize);
                            LogUtil.log("下载进度--->" +p );
                            listener.onProgress(p, progress.totalSize);
                        }
                    }

                    @Override
                    public void c(e<File> response) {
                        if (listener != null) {
                            listener.onSuccess(response.d());
                        }
                    }

                    @Override
                    public void b(e<File> response) {
                        // Base handling runs first. The Throwable is logged even when there is no
                        // listener.
                        super.b(response);
                        Throwable t = response.e();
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

        void onProgress(int progress, long total);
    }
}
