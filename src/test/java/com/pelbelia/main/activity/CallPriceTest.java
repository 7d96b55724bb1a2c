/*
 * Sets user 10002's audio call price through the wheel dialog of CallSettingActivityV1. It checks
 * that the server stores the new value and that the settings screen shows it, while the video
 * price stays at 20.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The call price set on the wheel reaches the stand-in and shows in the call settings. */
public class CallPriceTest extends ServerTest {

    /**
     * Sends a down and an up event 50 ms apart at the same x, dy pixels apart vertically; with no
     * move events between them, the wheel receives one quick gesture.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    @Test
    public void audioPriceSetOnWheelReachesServer() {
        // The value is reset first because another test changes the same field; the wheel
        // arithmetic below assumes a start of 10.
        server.state().user("10002").audioPrice = 10; // as seeded; CallSettingTest sets it too
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        CallSettingActivityV1 settings = Robolectric.buildActivity(CallSettingActivityV1.class).setup().get();
        TextView audio = settings.findViewById(R.id.tv_audio_price);
        waitFor(() -> "10金币/分钟".contentEquals(audio.getText()));
        click(settings, R.id.cl_call_setting_voice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.wheelView);
        // Dragging up three fifths of the wheel's height moves the selection from 10 to 13, as the
        // later checks expect; a different distance changes the expected price.
        drag(wheel, -wheel.getHeight() / 5f * 3);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Runs the confirm click's posted work so the save request has been sent before the server
        // is polled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> server.state().user("10002").audioPrice == 13);
        waitFor(() -> "13金币/分钟".contentEquals(audio.getText()));
        assertEquals(20, server.state().user("10002").videoPrice);
    }
}
