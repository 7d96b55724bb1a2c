/*
 * Uploads a cache file through FileUploader.Uploader and checks what its callback answers. Signed
 * in, the bean returns with a remote URL on the server whose bytes match the local file, and the
 * uploader is no longer busy. Without the sign-in step, the upload fails, the bean has no URL and
 * the server stores nothing. The helper waits until success is set, so both tests read the fields
 * directly afterwards.
 */
package com.pelbelia.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.upload.UploadBean;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Upload: a file goes through the upload service to the stand-in's storage and comes back as its URL. */
public class FileUploaderTest extends ServerTest {
    /**
     * Filled by the callback; success turning non-null marks that the upload has finished.
     */
    private List<? extends UploadBean> beans;
    private Boolean success;

    private void upload(File file) {
        FileUploader.Uploader.upload(file, true, (list, ok) -> {
            beans = list;
            success = ok;
            // The callback is a Kotlin function type returning Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        waitFor(() -> success != null);
    }

    @Test
    public void uploadAnswersTheUrlOfTheStoredFile() throws Exception {
        AppConfig.getInstance().saveLoginInfo("10001", "a1b2c3d4e5f60718293a4b5c6d7e8f90", true);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        byte[] bytes = "a short voice clip".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);

        upload(file);

        assertTrue(success);
        // The busy flag must already be cleared by the time the callback has fired.
        assertFalse(FileUploader.Uploader.isUploading());
        String url = beans.get(0).getRemoteUrl();
        // The stored name starts with android_ and the uid 10001; the URL is the assertion message
        // so a mismatch shows the actual value.
        assertTrue(url, url.startsWith(server.host() + "upload/android_10001_"));
        // Reading the URL back from the server proves the bytes were stored, not just that a URL
        // was handed out.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // The local file must still exist after a successful upload.
        assertTrue(file.exists());
    }

    @Test
    public void signedOutGetsNoUpload() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        // The count is taken before uploading so the last assertion proves nothing was added.
        int stored = server.state().uploads.files.size();
        upload(file);

        assertFalse(success);
        assertNull(beans.get(0).getRemoteUrl());
        assertEquals(stored, server.state().uploads.files.size());
    }
}
