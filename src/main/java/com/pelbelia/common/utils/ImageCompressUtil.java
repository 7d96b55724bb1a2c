/*
 * deleteFile removes a file and ignores whether that worked; createThumbnail takes a MINI_KIND
 * frame from the video and writes it as JPEG into the cache folder under a name from
 * StringUtil.generateFileName.
 */
package com.pelbelia.common.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.pelbelia.common.CommonAppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files made from media: compressed or transcoded copies, video thumbnails.
 */
public class ImageCompressUtil {

    /** Deletes the file at path, if there is one. */
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** A JPEG of a frame of the video, in the cache folder; its path ("" when none could be made). */
    public static String createThumbnail(String videoPath) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        // A new file on each call; nothing here deletes it, so its removal is up to the caller.
        File file = new File(CommonAppContext.sInstance.getCacheDir(), StringUtil.generateFileName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stream has already created the file, so when no frame can be read an empty
            // file's path is returned; "" only comes from an IOException.
            if (frame != null) {
                // Quality 80 on the 0 to 100 JPEG scale.
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException e) {
            return "";
        }
        return file.getPath();
    }
}
