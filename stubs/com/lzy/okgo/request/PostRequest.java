// Stand-in replacement for OkGo 3 (com.lzy.okgo), not served by any registry: only the members this app calls, on okhttp3.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * POST: the params go in a form body, or a multipart body when a File was given. Upload progress
 * is reported to the callback while the body is written.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(Callback<T> callback) {
        RequestBody body;
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] param : urlParams) {
                form.add(param[0], param[1]);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : urlParams) {
                multipart.addFormDataPart(param[0], param[1]);
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                File file = entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, mediaType));
            }
            body = multipart.build();
        }
        return new okhttp3.Request.Builder()
                .url(url)
                .headers(headers.build())
                .tag(tag)
                .post(new CountingBody(body, callback))
                .build();
    }

    /** Wraps a body and reports uploadProgress as okhttp writes it. */
    private class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<T> callback;

        CountingBody(RequestBody delegate, Callback<T> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastPost;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = android.os.SystemClock.elapsedRealtime();
                    // Upload progress goes out at most every 100 ms here, but OkGo's own upload
                    // body refreshes every 300 ms.
                    if (total > 0 && (now - lastPost >= 100 || written >= total)) {
                        lastPost = now;
                        postProgress(callback, true, written, total);
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
