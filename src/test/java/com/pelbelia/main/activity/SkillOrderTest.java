/*
 * Buyer 10004 orders provider 10005's second skill from the provider's home page and pays in the
 * PayDialogFragment. The tests then read the new order 5003 and the buyer's coins from the server.
 * The @Before setup makes the provider orderable and gives the buyer 100 coins before signing in.
 * order() leaves the pay dialog showing its ways to pay, and pay() re-reads that dialog each time
 * it is needed.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;

/** A user's skill is ordered from their home page and paid with coins. */
public class SkillOrderTest extends ServerTest {

    @Before
    public void providerAndBuyer() {
        restartServer();
        // The provider is switched on so the home page offers ordering.
        server.state().user("10005").isswitch = 1;
        server.state().user("10004").coin = 100;
        AppConfig.getInstance().saveLoginInfo("10004", server.state().user("10004").token, true);
    }

    /** From 10005's home page, orders two rounds of 英雄联盟 and waits for the pay dialog's ways to pay. */
    private static SkillHomeActivity order() {
        UserHome2Activity home = UserHomeTest.home("10005");
        RecyclerView skills = home.findViewById(R.id.rv_goddess_information_skill);
        // Both skill rows must be present; row 1 is the 英雄联盟 skill at level 黄金.
        waitFor(() -> skills.getChildCount() == 2);
        skills.getChildAt(1).findViewById(R.id.tv_info_skill_give_order).performClick();
        SkillHomeActivity page = opened(SkillHomeActivity.class);
        waitFor(() -> "英雄联盟".contentEquals(((TextView) page.findViewById(R.id.skill_name)).getText()));
        assertEquals("黄金", ((TextView) page.findViewById(R.id.skill_level)).getText().toString());
        type(page, R.id.nums, "2");
        type(page, R.id.time, "今晚8点");
        click(page, R.id.btn_order);
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("PayDialogFragment") != null);
        // Running the main looper lets the dialog fragment create its view, so getDialog no longer
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ((RecyclerView) pay(page).findViewById(R.id.recyclerView)).getAdapter() != null);
        UserHomeTest.pause();
        return page;
    }

    private static Dialog pay(SkillHomeActivity page) {
        // It is looked up by tag each call, so it always reflects the dialog currently attached.
        return ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PayDialogFragment")).getDialog();
    }

    @Test
    public void aSkillOrderedFromTheUserHomeIsPaidWithCoins() {
        SkillHomeActivity page = order();
        // Two rounds are priced at 24, and the balance line shows the buyer's 100 coins as "100.0"
        // in the configured coin name.
        assertTrue(((TextView) pay(page).findViewById(R.id.tv_coin)).getText().toString().startsWith("24"));
        waitFor(() -> pay(page).findViewById(R.id.coin) != null);
        assertEquals("(100.0" + AppConfig.getInstance().getCoinName() + ")", ((TextView) pay(page).findViewById(R.id.coin)).getText().toString());
        pay(page).findViewById(R.id.btn_commit).performClick();
        waitFor(page::isFinishing);
        JSONObject order = server.state().order("5003");
        assertEquals("10005", order.getString("liveuid"));
        assertEquals("3", order.getString("skill_id"));
        assertEquals(1, order.getIntValue("status"));
        // Paying by coins takes the 24 off: 100 - 24 = 76. The order is stored with status 1
        // against provider 10005 and skill 3.
        assertEquals(76, server.state().user("10004").coin);
    }

    @Test
    public void anOrderLeftUnpaidDoesNotRefuseTheNext() {
        Dialog pay = pay(order());
        ((RecyclerView) pay.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        // The row at index 2 is a way to pay other than coins, and this flow never completes it.
        pay.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> server.state().order("5003") != null);
        // The order is created but left at status 0.
        assertEquals(0, server.state().order("5003").getIntValue("status"));
        order();
        // The second order() ran to its pay dialog, and the server now holds entry 6003 under
        // buyer 10004.
        assertEquals("10004", server.state().drips.get("6003").getString("uid"));
    }
}
