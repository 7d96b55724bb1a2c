/*
 * Scans the device's image paths on a new background thread, newest added first, and delivers the
 * list on the main thread. Rows whose path is not an existing file are skipped. release clears the
 * callback, so a scan that finishes afterwards is dropped. A second load replaces the callback, so
 * every running scan reports to the newest one.
 */
package com.pelbelia.im.utils;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.im.bean.ChatChooseImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the album's images (newest first) off the main thread and hands them to the callback on it.
 */
public class ImageChooser {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PermissionCallback<List<ChatChooseImageBean>> callback;

    /** Loads the images for this callback. */
    public void setCallback(PermissionCallback<List<ChatChooseImageBean>> callback) {
        loadImages(callback);
    }

    public void loadImages(PermissionCallback<List<ChatChooseImageBean>> callback) {
        this.callback = callback;
        new Thread(() -> {
            List<ChatChooseImageBean> list = new ArrayList<>();
            String[] columns = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor, and a null cursor from query is treated as no
            // images.
            try (Cursor cursor = CommonAppContext.sInstance.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    File file = new File(cursor.getString(0));
                    if (file.isFile()) {
                        list.add(new ChatChooseImageBean(file));
                    }
                }
            }
            handler.post(() -> {
                // The callback field is read at delivery time on the main thread rather than
                // captured, so a release in between drops the result.
                if (this.callback != null) {
                    this.callback.onResult(list);
                }
            });
        }).start();
    }

    public void release() {
        callback = null;
    }
}
