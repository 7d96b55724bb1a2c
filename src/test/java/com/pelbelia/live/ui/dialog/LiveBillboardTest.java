/*
 * Shows the billboard dialog for room 10002 over the live hall, signed in as 10001, and checks
 * both pages. The first page lists the room's contributors; after switching the ViewPager to page
 * 1, the charm ranking appears. Each page loads asynchronously, so the test waits for a known
 * score before checking a name on the same page.
 */
package com.pelbelia.live.ui.dialog;

import static com.pelbelia.live.ui.activity.LiveHallTest.withText;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.ServerTest;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.LiveHallTest;
import com.pelbelia.live.ui.activity.LivePieHallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rankings: the room's contributors and the charm ranking from the stand-in. */
public class LiveBillboardTest extends ServerTest {

    @Test
    public void rankingsShowContributorsThenCharm() {
        LiveHallTest.signIn("10001", LiveHallTest.TOKEN_10001);
        LivePieHallActivity host = Robolectric.buildActivity(LivePieHallActivity.class).setup().get();
        LiveBillboardDialogFragment billboard = new LiveBillboardDialogFragment();
        // The room is round-tripped through JSON so the dialog gets a LiveBean parsed the way the
        // app parses it, not the server's own object.
        billboard.setLiveBean(JSON.parseObject(server.state().room("10002").toJSONString(), LiveBean.class));
        billboard.showDialog(host.getSupportFragmentManager());
        waitFor(() -> billboard.getDialog() != null && withText(root(billboard), "1200") != null);
        assertNotNull(withText(root(billboard), "阿杰"));

        ((ViewPager) billboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> withText(root(billboard), "8600") != null);
        assertNotNull(withText(root(billboard), "小红"));
    }

    /**
     * The dialog's views live in its own window rather than the activity's, so searches start from
     * that window's decor view.
     */
    private static View root(LiveBillboardDialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }
}
