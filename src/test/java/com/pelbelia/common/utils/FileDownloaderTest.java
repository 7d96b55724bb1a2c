/*
 * Places known bytes in the server's upload store and downloads them through FileDownloader into a
 * "voice" folder in the cache, then compares the file content. A name the server does not hold
 * must end in onError with no file left on disk. The download helper blocks until either callback
 * field is set, so each test reads downloaded or error right after it returns.
 */
package com.pelbelia.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.pelbelia.ServerTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** File download: a file the stand-in serves is written to disk. */
public class FileDownloaderTest extends ServerTest {
    /**
     * Set by onSuccess; the helper's wait ends once this or error is non-null.
     */
    private File downloaded;
    private Throwable error;

    private void download(String url) {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");
        new FileDownloader().download("voice", folder, "greeting.aac", url, new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                downloaded = file;
            }

            @Override
            public void onProgress(int progress, long fileSize) {
            }

            @Override
            public void onError(Throwable throwable) {
                error = throwable;
            }
        });
        // Progress reports are ignored; only the final outcome ends the wait.
        waitFor(() -> downloaded != null || error != null);
    }

    @Test
    public void downloadIsWrittenToDisk() throws Exception {
        byte[] bytes = "hello voice".getBytes(StandardCharsets.UTF_8);
        // A file stored under a key is fetched from host + "upload/" + key, which is the URL built
        // next.
        server.state().uploads.files.put("greeting", bytes);

        download(server.host() + "upload/greeting");

        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void missingFileReportsError() {
        download(server.host() + "upload/no-such-file");

        assertNotNull(error);
        // The target folder/greeting.aac must not exist after the failed download, so a partial
        // file left behind fails this check.
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice/greeting.aac").exists());
    }
}
