/*
 * Opens the call settings from the call list's title button as user 10002, changes the audio price
 * with the wheel and picks a cover image. Confirming saves both, which the test checks on the
 * server and again by opening a fresh settings screen. A user without an application is sent to
 * AuthActivity instead. openSettings waits for the add-photo view because the screen builds its
 * content after opening.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The chat host sets a call price and a cover from the call-matching list's settings. */
public class CallSettingTest extends ServerTest {

    /**
     * The same two-event gesture as in CallPriceTest: a down, then an up dy pixels away, with no
     * move events between.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    private static CallSettingActivity openSettings(String uid) {
        RealNameAuthTest.openMeEntry(uid, "语音通话");
        CallListActivity list = opened(CallListActivity.class);
        click(list, R.id.tv_right_title);
        CallSettingActivity settings = opened(CallSettingActivity.class);
        waitFor(() -> settings.findViewById(R.id.iv_photo_add) != null);
        return settings;
    }

    @Test
    public void priceAndCoverReachServer() throws Exception {
        // Reset because another test changes this value; the drag below only yields 13 when
        // starting from 10.
        server.state().user("10002").audioPrice = 10; // as seeded; CallPriceTest sets it too
        CallSettingActivity settings = openSettings("10002");
        TextView audio = settings.findViewById(R.id.tv_audio_price);
        assertEquals("10金币/分钟", audio.getText().toString());
        click(settings, R.id.cl_call_setting_voice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.wheelView);
        drag(wheel, -wheel.getHeight() / 5f * 3);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The label changes right after confirm, before anything is saved; the server is checked
        // only after btn_confirm.
        assertEquals("13金币/分钟", audio.getText().toString());

        click(settings, R.id.iv_photo_add);
        // The photo picker is never run; its started intent is captured so a result can be fed
        // back for it.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        File photo = new File(settings.getCacheDir(), "cover.jpg");
        // Three bytes are enough, since the file only has to exist at the path handed back to the
        // screen.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The result carries type 2 and a one-item path list under "data", the shape the screen
        // reads back from the picker.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("type", 2)
                .putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        click(settings, R.id.btn_confirm);
        // The screen finishes once the save is answered, so the server state is read only after
        // that.
        waitFor(settings::isFinishing);
        assertEquals(13, server.state().user("10002").audioPrice);
        assertEquals(1, server.state().user("10002").callPics.size());
        // A fresh activity shows that the price is read back from the server, not kept in the
        // first screen.
        CallSettingActivity again = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        waitFor(() -> "13金币/分钟".contentEquals(((TextView) again.findViewById(R.id.tv_audio_price)).getText()));
    }

    @Test
    public void hostWithoutApplicationIsSentToRealNameAuth() {
        RealNameAuthTest.openMeEntry("10005", "语音通话");
        click(opened(CallListActivity.class), R.id.tv_right_title);
        // The jump type arrives as an int extra; 0 is returned if the extra is missing.
        assertEquals(6, opened(AuthActivity.class).getIntent().getIntExtra("auth_jump_type", 0));
    }
}
