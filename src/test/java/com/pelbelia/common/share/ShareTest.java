/*
 * Drives the share sheet end to end. A signed-in MainActivity is built so the config with share
 * types loads. A CommonShareDialogFragment is then shown with a listener that shares fixed content
 * through ShareHelper, and the test taps its second row. Each AuthCallback method appends its own
 * tag to heard, so the final assertion checks both which callbacks fired and in what order.
 */
package com.pelbelia.common.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.dialog.CommonShareDialogFragment;
import com.pelbelia.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Share: a platform picked in the share sheet is shared to, and the result reaches the caller's AuthCallback. */
public class ShareTest extends ServerTest {

    @Test
    public void sharingThroughTheDialogReportsCompletion() {
        AppConfig.getInstance().saveLoginInfo("10001", "a1b2c3d4e5f60718293a4b5c6d7e8f90", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is built only after the config loaded at sign-in carries share types, since
        // the rows counted below come from that config.
        waitFor(() -> AppConfig.getInstance().getConfig().getShareType() != null);
        List<String> heard = new ArrayList<>();
        CommonShareDialogFragment dialog = new CommonShareDialogFragment();
        dialog.setShareSelectedListener(key -> {
            ShareContent content = new ShareContent();
            content.setTitle("快来看直播");
            content.setUrl("http://127.0.0.1/share");
            new ShareHelper().share(key, content, new AuthCallback() {
                public void onSuccess(Object data) {
                    heard.add("success " + key);
                }

                public void onCancel() {
                    heard.add("cancel");
                }

                public void onError() {
                    heard.add("error");
                }

                public void onComplete() {
                    heard.add("complete");
                }
            });
        });
        dialog.show(main.getSupportFragmentManager(), "share");
        // Idling runs the queued main-looper work so the dialog's views and RecyclerView rows
        // exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        assertEquals(4, list.getChildCount());
        TextView moments = list.getChildAt(1).findViewById(R.id.name);
        assertEquals("朋友圈", moments.getText().toString());
        // Row 1 is the one just checked to read 朋友圈; its key reaches the listener, which shares
        // and logs "success " plus that key, here "wchat".
        list.getChildAt(1).performClick();
        waitFor(() -> heard.contains("complete"));
        // Only success then complete are expected; a cancel or error tag, or a different order,
        // makes the list differ.
        assertEquals(Arrays.asList("success wchat", "complete"), heard);
    }
}
