/*
 * Runs a flash order through ChooseGreatActivity. Setup restarts the server, sets order 6001's
 * skill to 5, adds 10002 as a grabber and signs in 10001. The test builds the order bean itself
 * and opens the screen with it. It checks the single provider row, taps it, orders from the select
 * dialog and pays from the pay dialog. It then reads the new order and the buyer's balance on the
 * server. Without an order extra, the screen finishes at once.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SnapOrderBean;
import com.pelbelia.main.dialog.PayDialogFragment;
import com.pelbelia.main.dialog.SelectGreateManFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A flash order on the older provider list (ChooseGreatActivity, which nothing in the app opens). */
public class ChooseGreatTest extends ServerTest {

    /** Flash order 6001 of 10001, for the voice skill 5, grabbed by 10002; 10001 signed in. */
    @Before
    public void grabbedFlashOrder() {
        // A restart gives each test fresh server state, since the test below changes order 6001
        // and the buyer's coins.
        restartServer();
        JSONObject drip = server.state().drips.get("6001");
        drip.put("skill_id", "5");
        // The order's JSON is edited in place in the server's state, so later requests in this
        // test see the added grabber.
        drip.getJSONArray("grabbers").add("10002");
        AppConfig.getInstance().saveLoginInfo("10001", server.state().user("10001").token, true);
        // The stored user bean is built from the server's own record of 10001, so it matches what
        // the server would return.
        AppConfig.getInstance().saveUserBean(server.state().user("10001").toJson().toJavaObject(UserBean.class));
    }

    private static Intent screen() {
        return new Intent(RuntimeEnvironment.getApplication(), ChooseGreatActivity.class);
    }

    /**
     * Idles the main looper first so a dialog fragment whose show was posted is attached; throws
     * instead of returning null so a missing dialog fails with its class name.
     */
    private static Dialog dialogOf(ChooseGreatActivity page, Class<? extends DialogFragment> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    @Test
    public void theBuyerChoosesAProviderFromTheListAndPaysWithCoins() {
        // drip_time is in seconds and set ten minutes ahead (current millis / 1000 + 600), so the
        // order is still open when the screen reads it.
        SnapOrderBean order = JSON.parseObject("{\"id\":\"6001\",\"nums\":2,\"skill\":{\"unit\":\"小时\"},\"drip_time\":"
                + (System.currentTimeMillis() / 1000 + 600) + "}", SnapOrderBean.class);
        ChooseGreatActivity page = Robolectric.buildActivity(ChooseGreatActivity.class, screen().putExtra("data", order)).setup().get();
        RecyclerView list = OrderFlowTest.find(page.findViewById(R.id.refreshView));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list is not laid out here on its own; a manual measure and a 1000 by 2000 layout
        // create the view holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The voice view's second child holds the clip length, expected as 10 followed by a double
        // quote.
        assertEquals("10\"", ((TextView) ((ViewGroup) row.findViewById(R.id.voiceView)).getChildAt(1)).getText().toString());
        // The expected age comes from the server's own helper applied to the stored birthday, so
        // the check does not go stale over time.
        assertEquals(standin.State.age(server.state().user("10002").birthday), ((TextView) row.findViewById(R.id.age)).getText().toString());
        row.performClick();
        Dialog select = dialogOf(page, SelectGreateManFragment.class);
        select.findViewById(R.id.btn_order).performClick();
        Dialog pay = dialogOf(page, PayDialogFragment.class);
        waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter() != null);
        // Only the start of the coin text is checked, not the whole label.
        assertTrue(((TextView) pay.findViewById(R.id.tv_coin)).getText().toString().startsWith("60"));
        pay.findViewById(R.id.btn_commit).performClick();
        waitFor(page::isFinishing);
        // The order is looked up by 5003, the id the fresh server state is expected to assign
        // next; FlashOrderTest uses the same id.
        JSONObject placed = server.state().order("5003");
        assertEquals("10002", placed.getString("liveuid"));
        assertEquals(440, server.state().user("10001").coin);
    }

    @Test
    public void withoutAnOrderTheScreenCloses() {
        // create() is enough, because the screen is already finishing after onCreate when no
        // "data" extra is given.
        assertTrue(Robolectric.buildActivity(ChooseGreatActivity.class, screen()).create().get().isFinishing());
    }
}
