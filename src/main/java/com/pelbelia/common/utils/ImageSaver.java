/*
 * Decodes a Base64 string into a PNG file named from the current date and time in the configured
 * save folder, then registers it with MediaStore and broadcasts a media scan, toasting the
 * outcome. It returns true only when the media registration and broadcast both complete without
 * throwing.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.pelbelia.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageSaver {


    /**
     * 保存Base64的图片
     */
    public static boolean saveBase64Image(Context context, String base64Str) {
        File path = new File(AppConfig.IMAGE_SAVE_PATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        boolean result = false;
        // The name follows the yyyy-MM-dd HH:mm:ss pattern, so two saves within the same second
        // target the same file.
        String fileName = DateUtils.getCurrentDateTime() + ".png";
        File file = new File(path, fileName);
        byte[] data = Base64.decode(base64Str, Base64.DEFAULT);
        for (int i = 0; i < data.length; ++i) {
            if (data[i] < 0) {
                data[i] += 256;
            }
        }
        boolean written = false;
        OutputStream os = null;
        try {
            // FileOutputStream truncates any existing file of that name before writing.
            os = new FileOutputStream(file);
            os.write(data);
            os.flush();
            os.close();
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("图片保存失败");
            // This return is held until the finally block below finishes, so the failure branch
            // there still runs first.
            return false;
        } finally {
            // 写入失败时仍通知媒体库
            if (!written) {
                try {
                    // Runs only when writing threw; the media insert and broadcast are attempted
                    // on whatever file exists, and their own errors are printed and ignored.
                    MediaStore.Images.Media.insertImage(context.getApplicationContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Android 7.0+ 需要用FileProvider获取Uri
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    } else {
                        // 低于7.0仍然用原来的方式
                        uri = Uri.fromFile(file);
                    }
                    // 设置媒体文件的Uri
                    intent.setData(uri);

                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast("图片保存失败");
            }
        }
        //保存图片后发送广播通知更新数据库
        try {
            // insertImage reads the file at this path and adds a copy to the media store; any
            // exception here leaves result false.
            MediaStore.Images.Media.insertImage(context.getApplicationContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = null;
            // On Android 7.0 and later, getUriForFile throws unless a provider with authority
            // packageName.fileprovider covers this folder, which sends control to the catch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0+ 需要用FileProvider获取Uri
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                // 低于7.0仍然用原来的方式
                uri = Uri.fromFile(file);
            }
            // 设置媒体文件的Uri
            intent.setData(uri);

            context.sendBroadcast(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            ToastUtil.showToast("图片保存成功");
        } else {
            ToastUtil.showToast("图片保存失败");
        }
        return result;
    }
}
