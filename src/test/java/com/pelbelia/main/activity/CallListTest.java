/*
 * Opens the call-matching list from the Me tab as user 10006 and taps a host's row to reach her
 * detail page. It checks her video price and the follow button, whose change must also be stored
 * on the server. The second test opens the detail for an id the server does not know. It checks
 * that the call button and the avatar then never trigger a call check.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The call-matching list leads to a chat host's detail with her prices; following her reaches the stand-in. */
public class CallListTest extends ServerTest {

    @Test
    public void hostDetailShowsPricesAndFollows() {
        RealNameAuthTest.openMeEntry("10006", "语音通话");
        CallListActivity list = opened(CallListActivity.class);
        ArrayList<View> host = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText appends into host on each poll, and polling stops as soon as
            // anything has been found.
            list.getWindow().getDecorView().findViewsWithText(host, "小红", View.FIND_VIEWS_WITH_TEXT);
            return !host.isEmpty();
        });
        ((View) host.get(0).getParent()).performClick();
        CallListDetailActivity detail = opened(CallListDetailActivity.class);
        TextView video = detail.findViewById(R.id.tv_call_video_price);
        waitFor(() -> "20金币/分钟".contentEquals(video.getText()));
        TextView follow = detail.findViewById(R.id.tv_attention);
        assertEquals("关注", follow.getText().toString());
        click(detail, R.id.tv_attention);
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(server.state().user("10006").follows.contains("10002"));
    }

    @Test
    public void callButtonsDoNothingWhenTheDetailFailed() {
        RealNameAuthTest.openMeEntry("10006", "语音通话");
        CallListDetailActivity detail = open(CallListDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallListDetailActivity.class).putExtra("call_list_id", "99999"));
        // Waiting until the detail request is answered makes sure the buttons are tapped in the
        // failed state, not before the reply arrives.
        answered("User.getCallDetail");
        click(detail, R.id.cl_call_bottom_left);
        click(detail, R.id.riv_user_icon);
        assertFalse(server.calls().contains("AppV2.Call.Check_call"));
    }
}
