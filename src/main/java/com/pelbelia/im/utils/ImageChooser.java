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
 * Loads the album's images, newest first, off the main thread and hands them to the callback on
 * the main thread; release() drops a load still running.
 */
public class ImageChooser {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PermissionCallback<List<ChatChooseImageBean>> callback;


    public void loadImages(PermissionCallback<List<ChatChooseImageBean>> callback) {
        this.callback = callback;
        new Thread(() -> {
            List<ChatChooseImageBean> list = queryImages();
            handler.post(() -> {
                if (this.callback != null) {
                    this.callback.onResult(list);
                }
            });
        }).start();
    }

    private List<ChatChooseImageBean> queryImages() {
        List<ChatChooseImageBean> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = CommonAppContext.sInstance.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (file.canRead() && file.length() > 0) {
                    list.add(new ChatChooseImageBean(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
