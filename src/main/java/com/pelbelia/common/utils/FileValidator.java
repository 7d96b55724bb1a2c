/*
 * Opens the path with MediaMetadataRetriever and reads its has-video flag; an empty path, a source
 * the retriever can't open (any RuntimeException) or a flag other than "yes" gives false.
 */
package com.pelbelia.common.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * Tells whether a local file is a video the platform can read.
 */
public class FileValidator {

    public static boolean isValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Release runs on every path, and its own failure is ignored so it can't replace the
            // answer.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
