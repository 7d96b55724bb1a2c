package com.pelbelia.common.utils;

import java.io.File;

/**
 * Files made while compressing media.
 */
public class ImageCompressUtil {

    /** Deletes the file at path, if there is one. */
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
