// Stand-in replacement for Luban 1.1 (top.zibin.luban), not served by any registry: only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression: an image larger than ignoreBy KB is scaled down to at most 1280 px on its
 * longer side and written as JPEG into the target folder; smaller files and files that are not
 * images are copied there as they are.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        /** Compresses the files loaded since the last launch on a background thread. */
        public void launch() {
            final List<File> batch = new ArrayList<>(files);
            files.clear();
            final Handler main = new Handler(Looper.getMainLooper());
            if (compressListener != null) {
                compressListener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File file : batch) {
                        File out = null;
                        Throwable error = null;
                        try {
                            out = compress(file);
                        } catch (Throwable t) {
                            error = t;
                        }
                        final File result = out;
                        final Throwable failure = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener == null) {
                                    return;
                                }
                                if (failure == null) {
                                    compressListener.onSuccess(result);
                                } else {
                                    compressListener.onError(failure);
                                }
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        private File compress(File source) throws IOException {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            String name = renameListener != null ? renameListener.rename(source.getAbsolutePath()) : null;
            if (TextUtils.isEmpty(name)) {
                name = System.currentTimeMillis() + "_" + source.getName();
            }
            File out = new File(dir, name);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            // Files at or below the threshold are copied into the target folder here. Luban
            // instead returns the source file itself and writes no copy.
            if (source.length() <= ignoreByKb * 1024L || options.outWidth <= 0 || options.outHeight <= 0) {
                copy(source, out);
                return out;
            }
            // Luban chooses its sample size from the image's aspect ratio and does not cap the
            // longer side at a fixed 1280 px as this stub does. Luban also rotates JPEGs by their
            // EXIF orientation, which this stub never does.
            int longer = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longer / options.inSampleSize > MAX_SIDE * 2) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source);
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (side > MAX_SIDE) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                        bitmap.getHeight() * MAX_SIDE / side, true);
                bitmap.recycle();
                bitmap = scaled;
            }
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static void copy(File from, File to) throws IOException {
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }
}
