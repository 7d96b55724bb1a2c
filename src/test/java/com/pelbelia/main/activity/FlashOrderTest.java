/*
 * Covers flash orders from both the buyer's and the publisher's side. Setup restarts the server,
 * adds 10002 to order 6001's grabbers and signs in buyer 10001. chooseAndPay opens the matching
 * screen for 6001 and follows it to the provider list it starts. There it opens the select dialog,
 * orders and commits the pay dialog, then waits for the create-order reply and destroys the list
 * screen. The tests check the placed order, the balance and the order status after a paid and a
 * refused payment, the unit on the dispatch tab, and publishing a new order as 10003.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.PayDialogFragment;
import com.pelbelia.main.dialog.SelectGodManFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: the buyer of a flash order chooses a provider who grabbed it and pays. */
public class FlashOrderTest extends ServerTest {

    @Before
    public void grabbedFlashOrder() {
        // Each test starts from a fresh server, so order 6001, its grabbers and the buyer's coins
        // are as seeded.
        restartServer();
        server.state().drips.get("6001").getJSONArray("grabbers").add("10002");
        AppConfig.getInstance().saveLoginInfo("10001", server.state().user("10001").token, true);
        AppConfig.getInstance().saveUserBean(server.state().user("10001").toJson().toJavaObject(UserBean.class));
    }

    /**
     * From the matching screen of flash order 6001 (its matching time over) to the providers who
     * grabbed it: chooses the only one and commits the pay dialog (coins first).
     */
    private static void chooseAndPay() {
        Intent matching = new Intent(RuntimeEnvironment.getApplication(), FlashOrderMatchingGodActivity.class)
                .putExtra("orderId", "6001");
        // The matching screen is only set up, not kept; what matters is the activity it starts
        // next.
        Robolectric.buildActivity(FlashOrderMatchingGodActivity.class, matching).setup();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // consumes it and a second call would not return it.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(FlashOrderChooseGodListActivity.class.getName(), next[0].getComponent().getClassName());
        // The controller is kept so this screen can be paused, stopped and destroyed at the end.
        ActivityController<FlashOrderChooseGodListActivity> controller =
                Robolectric.buildActivity(FlashOrderChooseGodListActivity.class, next[0]).setup();
        FlashOrderChooseGodListActivity page = controller.get();
        // The count text appears once the grabbers have loaded; tapping select before that would
        // leave nobody to choose.
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_match_num)).getText().toString().equals("已有1位大神抢单"));
        // A tap within the debounce of another test's last tap is dropped: tap until the dialog shows.
        waitFor(() -> {
            pause();
            click(page, R.id.tv_select);
            // Looking the fragment up by tag finds the dialog as soon as it is added.
            return page.getSupportFragmentManager().findFragmentByTag("SelectGodManFragment") != null;
        });
        dialogOf(page, SelectGodManFragment.class).findViewById(R.id.btn_order).performClick();
        // The pay dialog is looked up only after the pay-list request has been made.
        waitFor(() -> server.calls().contains("Order.getPayList"));
        Dialog pay = dialogOf(page, PayDialogFragment.class);
        waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter() != null);
        // The commit tap also has to clear the debounce after the order tap.
        pause();
        pay.findViewById(R.id.btn_commit).performClick();
        // Waiting for the reply makes sure the server has handled the payment before the screen is
        // torn down.
        answered("Order.createOrder");
        // Tearing the screen down keeps its work from reaching into later tests.
        controller.pause().stop().destroy();
    }

    /** The dialog of the shown fragment of this class. */
    private static Dialog dialogOf(FlashOrderChooseGodListActivity page, Class<? extends DialogFragment> cls) {
        // Idles the main looper first so a dialog whose show was posted has been attached.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Lets the app's click debounce (600 ms) pass. */
    private static void pause() {
        try {
            // 650 ms leaves a 50 ms margin over the 600 ms debounce.
            Thread.sleep(650);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting the next tap fall inside the
            // debounce.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theBuyerChoosesAProviderAndPaysWithCoins() {
        chooseAndPay();
        // The order appears on the server only after the asynchronous request, so it is awaited
        // before being read.
        waitFor(() -> server.state().order("5003") != null);
        JSONObject order = server.state().order("5003");
        assertEquals("10002", order.getString("liveuid"));
        assertEquals(1, order.getIntValue("status"));
        assertEquals(460, server.state().user("10001").coin);
        // The flash order's status goes from 0, as payingWithTooFewCoinsIsRefused shows, to 1 once
        // it is paid.
        assertEquals(1, server.state().drips.get("6001").getIntValue("status"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_order);
        RecyclerView list = OrderFlowTest.find(main.findViewById(R.id.page_order));
        // The orders tab must now show exactly two items in its list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theBuyersFlashOrderShowsItsUnit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_order);
        click(main, R.id.order_tab_dispatch);
        // The whole line is matched, so any change to the time, count or unit in the row makes the
        // wait fail.
        waitFor(() -> UserHomeTest.withText(main.getWindow().getDecorView(), "时间：2026-12-21 20:00 2*局") != null);
    }

    @Test
    public void payingWithTooFewCoinsIsRefused() {
        // With only 30 coins the payment fails: no order is created, the balance stays 30 and the
        // flash order stays at status 0.
        server.state().user("10001").coin = 30;
        chooseAndPay();
        assertNull(server.state().order("5003"));
        assertEquals(30, server.state().user("10001").coin);
        assertEquals(0, server.state().drips.get("6001").getIntValue("status"));
    }

    @Test
    public void aFlashOrderIsPublishedFromTheOrdersTab() {
        // Signs in as 10003 instead of the buyer that grabbedFlashOrder set up.
        AppConfig.getInstance().saveLoginInfo("10003", server.state().user("10003").token, true);
        AppConfig.getInstance().saveUserBean(server.state().user("10003").toJson().toJavaObject(UserBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_order);
        click(main, R.id.order_tab_dispatch);
        // Waits until the dispatch list has been requested, so the publish button is tapped only
        // after the tab has loaded.
        waitFor(() -> server.calls().contains("Drip.getDispatchOrderList"));
        // The pause keeps this tap clear of the debounce after the dispatch-tab tap.
        pause();
        click(main, R.id.btn_flash_order);
        FlashOrderActivity publish = opened(FlashOrderActivity.class);
        RadioGroup skills = publish.findViewById(R.id.skills);
        waitFor(() -> skills.getChildCount() > 0);
        ((RadioButton) skills.getChildAt(0)).setChecked(true);
        click(publish, R.id.submit);
        // Choosing a skill alone is not enough; submit is refused until the count and the time are
        // filled in.
        assertEquals("请选择技能并填写数量和时间", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.nums, "2");
        type(publish, R.id.time, "今晚8点");
        click(publish, R.id.submit);
        opened(FlashOrderMatchingGodActivity.class);
        // The new flash order is expected under 6002, the next id after the seeded 6001.
        JSONObject drip = server.state().drips.get("6002");
        assertEquals("10003", drip.getString("uid"));
        assertEquals("1", drip.getString("skill_id"));
        assertEquals(0, drip.getIntValue("status"));
    }
}
