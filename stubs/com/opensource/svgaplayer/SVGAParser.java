// Replacement for SVGAPlayer-Android's SVGAParser (not served): reads an SVGA file from the assets
// or a URL on a worker thread, both formats (2.x: zlib-packed protobuf MovieEntity; 1.x: zip with
// movie.spec JSON), and hands the movie to the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void parse(final URL url, ParseCompletion callback) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                return url.openStream();
            }
        }, callback);
    }

    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    public void decodeFromAssets(final String name, ParseCompletion callback) {
        load(new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(name);
            }
        }, callback);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private void load(final Source source, final ParseCompletion callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity movie = null;
                try (InputStream in = source.open()) {
                    movie = decode(readAll(in));
                } catch (Exception e) {
                    movie = null;
                }
                final SVGAVideoEntity result = movie;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static SVGAVideoEntity decode(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().equals("movie.spec")) {
                        JSONObject movie = new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8)).getJSONObject("movie");
                        JSONObject box = movie.getJSONObject("viewBox");
                        return new SVGAVideoEntity((float) box.getDouble("width"), (float) box.getDouble("height"),
                                movie.getInt("fps"), movie.getInt("frames"));
                    }
                }
            }
            throw new IOException("no movie.spec");
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new IOException("truncated");
            }
            out.write(buf, 0, n);
        }
        ByteBuffer entity = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // MovieEntity field 2 is MovieParams: viewBoxWidth 1, viewBoxHeight 2 (floats), fps 3, frames 4.
        float[] box = new float[2];
        int[] rate = new int[2];
        while (entity.hasRemaining()) {
            long key = varint(entity);
            if (key >>> 3 == 2 && (key & 7) == 2) {
                int length = (int) varint(entity);
                ByteBuffer params = entity.slice().order(ByteOrder.LITTLE_ENDIAN);
                params.limit(length);
                while (params.hasRemaining()) {
                    long k = varint(params);
                    int field = (int) (k >>> 3);
                    if ((k & 7) == 5 && field <= 2) {
                        box[field - 1] = params.getFloat();
                    } else if ((k & 7) == 0 && (field == 3 || field == 4)) {
                        rate[field - 3] = (int) varint(params);
                    } else {
                        skip(params, k);
                    }
                }
                return new SVGAVideoEntity(box[0], box[1], rate[0], rate[1]);
            }
            skip(entity, key);
        }
        throw new IOException("no movie params");
    }

    private static long varint(ByteBuffer b) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte x = b.get();
            value |= (long) (x & 0x7f) << shift;
            if (x >= 0) {
                return value;
            }
        }
    }

    private static void skip(ByteBuffer b, long key) {
        switch ((int) (key & 7)) {
            case 0:
                varint(b);
                break;
            case 1:
                b.position(b.position() + 8);
                break;
            case 2:
                int n = (int) varint(b);
                b.position(b.position() + n);
                break;
            case 5:
                b.position(b.position() + 4);
                break;
            default:
                throw new IllegalArgumentException("wire type " + (key & 7));
        }
    }
}
