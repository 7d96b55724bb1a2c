/*
 * Uploads a list of files one at a time to Qiniu storage and reports the whole list to an
 * UploadCallback when all are sent or one fails. upload stores the batch in fields and calls
 * uploadNext, which skips beans without a file and gives the next one a generated key. When
 * deleteAfterUpload is set, uploadNext first runs the file through a Luban compressor; uploadItem
 * then puts it with the token. The completion handler advances currentIndex and calls uploadNext
 * again, so only one put runs at a time. A second upload call must not replace the shared fields
 * before the callback has fired.
 */
package com.pelbelia.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.utils.StringUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 文件上传类——QiNiu
 */

public class UploadQnImpl {

    private Context context;
    private UpCompletionHandler completionHandler;
    private UploadManager uploadManager;
    private String token;
    private List<UploadBean> items;
    private UploadCallback callback;
    /**
     * Index of the bean being compressed or uploaded. The compress listeners and the completion
     * handler all fetch the bean through it.
     */
    private int currentIndex;
    /**
     * Built on first use and kept across batches. Its listeners read items and currentIndex
     * through the fields, so they act on whichever batch is running.
     */
    private Luban.Builder compressBuilder;
    private boolean deleteAfterUpload;

    public UploadQnImpl(Context context) {
        this.context = context;
        // Created once and reused for every batch; it reads the current batch from the fields.
        completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A refused upload reports failure for the whole list; a completed one marks the
                // current item uploaded and advances.
                if (!info.isOK()) {
                    if (callback != null) {
                        callback.onUploadDone(items, false);
                    }
                    return;
                }
                // currentIndex still points at the bean that was just sent, because the next put
                // starts only from this handler.
                UploadBean bean = items.get(currentIndex);
                bean.setUploaded(true);
                // After compression the bean's file is the compressed copy, so this removes that
                // copy rather than the source.
                if (deleteAfterUpload) {
                    File file = bean.getFile();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                // uploadNext scans from the new index, so beans without a file that come after
                // this one are skipped there.
                currentIndex++;
                if (currentIndex < items.size()) {
                    uploadNext();
                } else {
                    if (callback != null) {
                        callback.onUploadDone(items, true);
                    }
                }
            }
        };
    }

    /**
     * Starts uploading list with this token to the Qiniu upload host at uploadUrl (its scheme picks
     * http or https). deleteAfterUpload also compresses each file before it is sent.
     */
    public void upload(List<UploadBean> list, String token, String uploadUrl, boolean deleteAfterUpload, UploadCallback callback) {
        this.items = list;
        this.token = token;
        this.deleteAfterUpload = deleteAfterUpload;
        this.callback = callback;
        currentIndex = 0;
        // Every file goes in one form upload, however large.
        uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{uploadUrl.substring(uploadUrl.indexOf("://") + 3)}))
                .useHttps(uploadUrl.startsWith("https:"))
                .putThreshhold(Integer.MAX_VALUE)
                .build());
        uploadNext();
    }

    private void uploadNext() {
        UploadBean bean = null;
        // Stops at the first bean with a file. For example, with [bean without file, bean with
        // file], index 0 is skipped and currentIndex ends at 1.
        for (; currentIndex < items.size(); currentIndex++) {
            bean = items.get(currentIndex);
            if (bean.getFile() != null) {
                break;
            }
        }
        // bean stays null only for an empty list. Both that and a list with no files report
        // success without sending anything.
        if (currentIndex >= items.size() || bean == null) {
            if (callback != null) {
                callback.onUploadDone(items, true);
            }
        } else {
            // The key is set before compression because the rename listener names the compressed
            // file after it.
            String key = StringUtil.generateFileName();
            bean.setKey(key);
            if (deleteAfterUpload) {
                if (compressBuilder == null) {
                    // Files within Luban's ignoreBy threshold of 8 are passed on uncompressed.
                    // Output goes to AppConfig.IMAGE_CACHE_DIR.
                    compressBuilder = Luban.with(context).ignoreBy(8)
                            .setTargetDir(AppConfig.IMAGE_CACHE_DIR)
                            .setRenameListener(new OnRenameListener() {
                                @Override
                                public String rename(String s) {
                                    // Names the compressed output after the current bean's key
                                    // instead of the source file's name.
                                    return items.get(currentIndex).getKey();
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // The compressed file replaces the bean's file, so this copy
                                    // is what uploadItem puts.
                                    UploadBean uploadBean = items.get(currentIndex);
                                    uploadBean.setFile(file);
                                    uploadItem(uploadBean);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression failure does not stop the batch: the
                                    // uncompressed file is uploaded, and with deleteAfterUpload
                                    // the completion handler then deletes that file.
                                    uploadItem(items.get(currentIndex));
                                }
                            });
                }
                compressBuilder
                        .load(bean.getFile())
                        .launch();
            } else {
                uploadItem(bean);
            }
        }
    }

    private void uploadItem(UploadBean bean) {
        // An empty token fails the whole batch here, before any request is made.
        if (bean == null || TextUtils.isEmpty(token) || completionHandler == null) {
            if (callback != null) {
                callback.onUploadDone(items, false);
            }
        } else {
            if (uploadManager == null) {
                uploadManager = new UploadManager();
            }
            uploadManager.put(
                    bean.getFile(),
                    bean.getKey(),
                    token,
                    completionHandler,
                    null
            );
        }
    }
}
