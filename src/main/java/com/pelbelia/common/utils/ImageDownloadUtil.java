/*
 * Returns a locally cached image file to the callback, downloading it through FileDownloader only
 * when no file of that name exists yet in the download directory.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.callback.PermissionCallback;

import java.io.File;

public class ImageDownloadUtil {

    public static void downloadImage(String saveName, String imageUrl, final PermissionCallback<File> callback) {
        // With no callback there is nowhere to deliver the file, so the method returns before
        // touching the disk.
        if (callback == null) {
            return;
        }
        File dir = new File(AppConfig.DOWNLOAD_IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File saveFile = new File(dir, saveName);
        // An existing file of that name is returned without checking its content, so in that case
        // the callback fires synchronously on the caller's thread.
        if (saveFile.exists()) {
            callback.onResult(saveFile);
        } else {
            new FileDownloader().download("downTxImImage", dir, saveName, imageUrl, new FileDownloader.DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    callback.onResult(file);
                }

                @Override
                public void onError(Throwable e) {
                    callback.onResult(null);
                }

                @Override
                public void onProgress(int progress, long loaded) {

                }
            });
        }
    }
}
