/*
 * Checks that UploadQnImpl reports failure through its callback when the server refuses the
 * upload, and that the server's stored file count is unchanged afterwards.
 */
package com.pelbelia.common.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelbelia.ServerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Upload: a file the storage refuses is reported as a failed upload. */
public class UploadQnImplTest extends ServerTest {
    private Boolean success;

    @Test
    public void refusedUploadFails() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "refused.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // A token the server does not accept; the test only needs the upload to be refused.
        String foreignToken = "ak:sign:eyJzY29wZSI6InBlbGJlbGlhIiwiZGVhZGxpbmUiOjQxMDI0NDQ4MDB9";

        // The count is taken before uploading so the last assertion proves nothing was stored.
        int stored = server.state().uploads.files.size();
        new UploadQnImpl(RuntimeEnvironment.getApplication()).upload(Collections.singletonList(new UploadBean(file)),
                foreignToken, server.host() + "upload", false, (list, ok) -> success = ok);
        // success stays null until the callback fires, and that is what waitFor polls for.
        waitFor(() -> success != null);

        assertFalse(success);
        assertEquals(stored, server.state().uploads.files.size());
    }
}
