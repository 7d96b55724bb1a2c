/*
 * Drives the goddess certification form, opened from the Me tab, through its two submit outcomes
 * and reads the results back from the test server's per-user state. fillForm does the shared
 * setup: it opens the form for a uid, waits for the tag list to load, taps one tag, and types the
 * city, height, weight and WeChat fields. One test then attaches a photo through the chooser and
 * picker, and the other submits with no photo. Each test uses its own uid, so the application one
 * test stores cannot affect the other's null check.
 */
package com.pelbelia.main.activity.goddess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelbelia.ServerTest;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.RealNameAuthTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The goddess certification, from the Me tab, against the stand-in. */
public class GoddessCertificationTest extends ServerTest {

    /** Opens the form of uid and fills it in, with one tag picked. */
    private static GoddessCertificationActivity fillForm(String uid) {
        RealNameAuthTest.openMeEntry(uid, "女神认证");
        GoddessCertificationActivity form = opened(GoddessCertificationActivity.class);
        ArrayList<View> tag = new ArrayList<>();
        // The tag list loads asynchronously, so findViewsWithText is retried until a view with the
        // tag text appears; the list is only read once it is non-empty.
        waitFor(() -> {
            form.getWindow().getDecorView().findViewsWithText(tag, "温柔", View.FIND_VIEWS_WITH_TEXT);
            return !tag.isEmpty();
        });
        tag.get(0).performClick();
        type(form, R.id.et_resident_city, "杭州");
        type(form, R.id.et_goddess_certification_height, "165");
        type(form, R.id.et_goddess_certification_weight, "48");
        type(form, R.id.et_goddess_certification_wechat, "wx_goddess");
        return form;
    }

    @Test
    public void photoApplicationGoesUnderReview() throws Exception {
        GoddessCertificationActivity form = fillForm("10003");
        // The permissions are granted up front so that tapping the photo button goes on to the
        // chooser instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(form, R.id.iv_goddess_certification_choose_photo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's request is captured so that receiveResult can answer it with RESULT_OK and
        // a "data" list holding one path; the file only needs three bytes to exist on disk.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = new File(form.getCacheDir(), "goddess.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        click(form, R.id.tv_submit_examine);
        TextView state = form.findViewById(R.id.tv_under_review);
        // Submission is asynchronous, so the under-review text appearing is the signal that the
        // server has stored the application.
        waitFor(() -> "认证信息审核中……".contentEquals(state.getText()));
        // The single tapped tag is stored as "4", and status 0 goes with the under-review state
        // the form just showed.
        assertEquals("4", server.state().user("10003").goddess.getString("tags"));
        assertEquals(0, server.state().user("10003").goddess.getIntValue("status"));
    }

    @Test
    public void firstApplicationNeedsPhotoOrVideo() {
        GoddessCertificationActivity form = fillForm("10004");
        click(form, R.id.tv_submit_examine);
        // Without a photo or video the form stops at a toast, and the null goddess record shows
        // that nothing reached the server's state.
        assertEquals("请选择照片或视频！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.state().user("10004").goddess);
    }
}
