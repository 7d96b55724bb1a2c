// Stand-in replacement for OkGo 3 (com.lzy.okgo), not served by any registry: only the members this app calls, on okhttp3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * One HTTP request: url, text params, file params, headers and a tag. execute() sends it through
 * okhttp's enqueue and reports to a Callback (see Callback for the threads).
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    /** Progress is posted to the main thread at most this often (the last one always goes). */
    private static final long PROGRESS_INTERVAL_MS = 100;

    protected final String url;
    protected Object tag;
    /** Text params in insertion order; a key may repeat. */
    protected final List<String[]> urlParams = new ArrayList<>();
    protected final Map<String, File> fileParams = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();

    private Handler mainHandler;
    private volatile Call call;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is sent as an empty string. */
    public R params(String key, String value) {
        // A null value still adds a pair here, and a key given twice keeps both. OkGo's params
        // drops a null value and by default replaces the key's earlier values.
        urlParams.add(new String[]{key, value == null ? "" : value});
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    /** Only a POST can carry files (it is then sent as multipart). */
    public R params(String key, File file) {
        fileParams.put(key, file);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** Builds the okhttp request; may throw (bad url, file on a GET). */
    protected abstract okhttp3.Request generateRequest(Callback<T> callback);

    /**
     * Sends the request asynchronously. onStart runs here, before sending; convertResponse on
     * okhttp's thread; onSuccess or onError, then onFinish, on the main thread. After
     * OkGo.cancelTag(tag) nothing more is delivered for this call.
     */
    public void execute(final Callback<T> callback) {
        mainHandler = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        final okhttp3.Request request;
        try {
            request = generateRequest(callback);
        } catch (Throwable t) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Response.<T>error(-1, t));
                    callback.onFinish();
                }
            });
            return;
        }
        final OkGo okGo = OkGo.getInstance();
        final Call call = okGo.getOkHttpClient().newCall(request);
        this.call = call;
        okGo.addCall(call, tag);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, callback, Response.<T>error(-1, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (!raw.isSuccessful()) {
                        result = Response.error(raw.code(), new IOException("HTTP " + raw.code() + " " + raw.message()));
                    } else {
                        okhttp3.Response counted = raw.newBuilder()
                                .body(new ProgressBody(raw.body(), callback))
                                .build();
                        T body = callback.convertResponse(counted);
                        result = Response.success(raw.code(), body);
                    }
                } catch (Throwable t) {
                    result = Response.error(raw.code(), t);
                } finally {
                    raw.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OkGo.getInstance().removeCall(call);
                if (call.isCanceled()) {
                    return;
                }
                if (result.isSuccessful()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }

    /** Posts a copy of the progress to the main thread unless the call was cancelled. */
    protected void postProgress(final Callback<T> callback, final boolean upload, long current, long total) {
        final Progress progress = new Progress(current, total);
        final Call call = this.call;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (upload) {
                    callback.uploadProgress(progress);
                } else {
                    callback.downloadProgress(progress);
                }
            }
        });
    }

    /**
     * Counts the bytes the callback reads from the body and reports downloadProgress. While the
     * length is unknown nothing is reported; at the end the total is what was read.
     */
    private class ProgressBody extends ResponseBody {
        private final ResponseBody delegate;
        private final BufferedSource source;

        ProgressBody(ResponseBody delegate, final Callback<T> callback) {
            this.delegate = delegate;
            final long total = delegate.contentLength();
            this.source = Okio.buffer(new ForwardingSource(delegate.source()) {
                long current;
                long lastPost;
                boolean ended;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    if (read > 0) {
                        current += read;
                        long now = SystemClock.elapsedRealtime();
                        // Download progress goes out at most every 100 ms here, but OkGo's own
                        // progress refresh interval is 300 ms.
                        if (total > 0 && (now - lastPost >= PROGRESS_INTERVAL_MS || current >= total)) {
                            lastPost = now;
                            postProgress(callback, false, current, total);
                        }
                    } else if (read == -1 && !ended) {
                        ended = true;
                        if (total <= 0 && current > 0) {
                            postProgress(callback, false, current, current);
                        }
                    }
                    return read;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
