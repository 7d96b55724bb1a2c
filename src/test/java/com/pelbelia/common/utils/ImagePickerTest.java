/*
 * Tests ImagePicker.openAlbum without a server. @Before grants storage permissions, builds a bare
 * FragmentActivity, opens the album and idles the looper so the request is recorded. Each test
 * then answers that request through albumAnswers, which replays a result to the activity, and
 * checks what reached the ImagePickCallback fields.
 */
package com.pelbelia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pelbelia.common.callback.ImagePickCallback;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Image pick: the album's answer reaches the picker's callback. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private FragmentActivity activity;
    private File picked;
    private boolean failed;

    @Before
    public void openAlbum() {
        // Storage permissions are granted up front; the tests expect openAlbum to start a
        // GET_CONTENT request at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImagePicker picker = new ImagePicker(activity);
        picker.setCallback(new ImagePickCallback() {
            @Override
            public void onSuccess(File file) {
                picked = file;
            }

            @Override
            public void onFailure() {
                failed = true;
            }
        });
        picker.openAlbum(false);
        // Idling runs posted work so the started activity-for-result is recorded before a test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void albumAnswers(int resultCode, Intent data) {
        // Takes the request openAlbum started and fails unless it is a GET_CONTENT intent; the
        // same intent is passed back so the result is matched to that request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    @Test
    public void pickedImageReachesCallback() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        // A file Uri for a real cache file; the callback must receive a File equal to it.
        albumAnswers(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        assertEquals(image, picked);
    }

    @Test
    public void leavingTheAlbumFails() {
        // A cancelled result with no data must call onFailure, leave picked null and show the
        // cancel toast.
        albumAnswers(Activity.RESULT_CANCELED, null);

        assertTrue(failed);
        assertNull(picked);
        assertEquals("已取消选择图片", ShadowToast.getTextOfLatestToast());
    }
}
