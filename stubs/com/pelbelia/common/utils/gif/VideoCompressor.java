// Stand-in for video transcoding (needs a device's codecs): "compresses" by copying the video to a
// new file, which is then uploaded in its place.
package com.pelbelia.common.utils.gif;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Turns a video into a smaller one for upload; here a copy of it. */
public class VideoCompressor {
    private static final VideoCompressor INSTANCE = new VideoCompressor();

    public static VideoCompressor getInstance() {
        return INSTANCE;
    }

    /** The path of the output file, in the app's cache; the original path when it cannot be written. */
    public String compress(Context context, String path, int width, int height, int bitrate, int frameRate) {
        File out = new File(context.getCacheDir(), "compressed_" + new File(path).getName());
        try {
            Files.copy(new File(path).toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
