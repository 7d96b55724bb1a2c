/*
 * Lists readable local videos from the media store on a background thread and hands the list back
 * through a Handler on the thread that created the loader; it also launches the system camera to
 * record a video and builds a target file for it. cancel stops an ongoing scan and keeps any
 * pending result from reaching the listener.
 */
package com.pelbelia.common.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.callback.PermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频加载
 */

public class VideoLoader {

    private ContentResolver resolver;
    private boolean cancelled;
    private PermissionCallback<List<VideoBean>> listener;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so the loader must be
     * constructed on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if (listener != null && msg != null) {
                listener.onResult((List<VideoBean>) msg.obj);
            }
        }
    };

    public VideoLoader() {
        resolver = CommonAppContext.sInstance.getContentResolver();
    }

    public void loadVideos(PermissionCallback<List<VideoBean>> callback) {
        if (callback == null) {
            return;
        }
        listener=callback;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is read once when the thread starts; if cancel has already cleared
                // it, the query is skipped entirely.
                Handler h = handler;
                if (h != null) {
                    List<VideoBean> list = queryVideos();
                    Message message = Message.obtain();
                    message.obj = list;
                    h.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 从本地视频库中查询视频
     * 通过 resolver 查询到后 通过游标类 Cursor 返回
     */
    private List<VideoBean> queryVideos() {
        List<VideoBean> videoList = new ArrayList<>();
        Cursor cursor = null;
        String[] projections = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};// video 要显示的信息
        try {
            // Rows are sorted by modification date, newest first, and the list keeps that order.
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                // Checking cancelled on each row lets cancel end a long scan early; the rows
                // gathered so far are still returned.
                while (!cancelled && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    final File file = new File(path);
                    boolean canRead = file.canRead();
                    long fileSize = file.length();
                    // Rows whose file cannot be read or has zero length are skipped, as are paths
                    // FileValidator rejects.
                    if (canRead && fileSize != 0) {
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        if (FileValidator.isValid(path)) {
                            VideoBean selectVideoBean = new VideoBean();
                            selectVideoBean.setPath(path);
                            selectVideoBean.setDuration(duration);
                            selectVideoBean.setName(displayName);
                            selectVideoBean.setDurationText(StringUtil.formatDuration(duration));
                            videoList.add(selectVideoBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading rows is only logged, so the caller receives whatever was
            // collected before it.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoList;
    }


    /**
     * Clearing the listener and removing queued messages means a result already posted is never
     * delivered.
     */
    public void cancel() {
        cancelled = true;
        listener =null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    public void recordVideo(AppCompatActivity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);//打开系统录像
        Uri uri = null;
        try {
            // The authority is the package name plus ".fileprovider", which must match the
            // provider declared for the app; a file outside its configured paths throws, leaving
            // uri null so nothing is launched.
            uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//uri
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//视频质量高
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);//时长为60秒
        // Request code 1 is what the activity's onActivityResult receives for this capture.
        activity.startActivityForResult(intent, 1);

    }

    public File createVideoFile() {
        File dir = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 是否安装了SD卡， 判断sd卡是否存在
            dir = new File(AppConfig.VIDEO_DIR);
            // The directory is created when missing; if that fails, the failure is logged and null
            // is returned.
            if (dir.exists() || dir.mkdirs()) {
                StringBuilder sb = new StringBuilder();
                // The name uses the digits of the current millisecond time after the seventh: for
                // 1234567890123 that is 890123, giving V890123.mp4.
                sb.append('V').append(String.valueOf(System.currentTimeMillis()).substring(7));
                return new File(dir + File.separator + sb.toString() + ".mp4");
            } else {
                LogUtil.log("TAG", "文件夹创建失败");
                return null;
            }
        } else {
            // Without mounted external storage no file is built and null is returned.
            return null;
        }
    }
}
