/*
 * Walks order 5001 through its states from the detail page reached by the Orders tab, switching
 * sign-in between provider 10002 and buyer 10001 as the steps need. It also covers refund, refusal
 * and appeal, a completion the server turns down, and the provider's income row. After each tap
 * the tests read the server's order JSON, its status, star and iscommnet fields, and balances on
 * its users. detail rebuilds MainActivity for each switch, so every step sees freshly loaded data.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.custom.RatingBar;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order's way from the Orders tab's detail page, for its provider and its buyer. */
public class OrderFlowTest extends ServerTest {

    @Before
    public void freshOrders() {
        // Each test edits order 5001 on the server, so the state is reset first, or one test's
        // status would carry into the next.
        restartServer();
    }

    /** Signs uid in, opens the Orders tab and taps the first order: its detail page. */
    static OrderDetailActivity detail(String uid) {
        // The token has to come from the current server state, so a switch of user works only
        // after the restart in freshOrders.
        AppConfig.getInstance().saveLoginInfo(uid, server.state().user(uid).token, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_order);
        RecyclerView list = find(main.findViewById(R.id.page_order));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView makes no view holders until it is measured and laid out, and without this
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return opened(OrderDetailActivity.class);
    }

    /**
     * Searches depth-first, children in index order, and returns the first RecyclerView found, the
     * view itself included. It gives null if there is none.
     */
    static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Waits for the button to show, then taps it. */
    static void tap(OrderDetailActivity page, int id) {
        // Buttons on the detail page appear only once the order has loaded in a state that allows
        // them, so tapping at once could hit a hidden view.
        waitFor(() -> page.findViewById(id).isShown());
        click(page, id);
    }

    static JSONObject order(String id) {
        return server.state().order(id);
    }

    @Test
    public void providerAcceptsAndStartsBuyerCompletesAndComments() {
        OrderDetailActivity provider = detail("10002");
        tap(provider, R.id.accpet);
        tap(provider, R.id.service);
        // Accept, then start service, must leave the server's order in status 3 before the buyer
        // takes over.
        waitFor(() -> order("5001").getIntValue("status") == 3);

        OrderDetailActivity buyer = detail("10001");
        tap(buyer, R.id.agreetimer);
        tap(buyer, R.id.done);
        // Finishing asks for confirmation in a dialog, and only its confirm button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        tap(buyer, R.id.comment);
        // The provider's votesOther already reads 36 once the buyer has finished the order, before
        // any comment.
        assertEquals(36, server.state().user("10002").votesOther);
        Dialog comment = ShadowDialog.getLatestDialog();
        RatingBar stars = comment.findViewById(R.id.rating_bar);
        // Child 3 is the fourth star, hence star 4 below.
        stars.getChildAt(3).performClick();
        comment.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> order("5001").getIntValue("iscommnet") == 1);
        assertEquals(4, order("5001").getIntValue("star"));
        // The page's comment button changes to the "my review" label once the stored comment is
        // reloaded.
        waitFor(() -> ((TextView) buyer.findViewById(R.id.comment)).getText().toString().equals("我的评价"));
    }

    @Test
    public void refundAskedAndRefusedLeavesTheBuyerAnAppeal() {
        // Status 2 is set on the server before the detail page loads, so the page opens with that
        // state.
        order("5001").put("status", 2);
        RefundActivity refund = (RefundActivity) open(detail("10001"), R.id.refund, RefundActivity.class);
        // The reasons must have arrived before the picker dialog opens, or its list would be
        // empty.
        answered("Order.getRefundReasons");
        click(refund, R.id.submit);
        // Submitting with no reason picked only toasts; the form stays open.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        click(refund, R.id.reasonrl);
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView list = reasons.findViewById(R.id.reclyView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // This is the same measure-and-layout step as in detail, so the dialog's first row has a
        // view holder to tap.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        reasons.findViewById(R.id.btn_confirm).performClick();
        type(refund, R.id.remarket, "没有上线");
        click(refund, R.id.submit);
        waitFor(refund::isFinishing);
        // A submitted refund moves the order to status 5, and the provider's refund action reads
        // it there.
        assertEquals(5, order("5001").getIntValue("status"));

        RefundActionActivity action = (RefundActionActivity) open(detail("10002"), R.id.refundAction, RefundActionActivity.class);
        // The provider's page shows the buyer's remark, proof that it loaded the same refund.
        waitFor(() -> ((TextView) action.findViewById(R.id.remark)).getText().toString().equals("没有上线"));
        click(action, R.id.refuse);
        waitFor(action::isFinishing);
        assertEquals(7, order("5001").getIntValue("status"));
        // After the refusal the order is at 7 and the buyer's coin balance reads 500.
        assertEquals(500, server.state().user("10001").coin);
        open(detail("10001"), R.id.appeal, AppealActivity.class);
    }

    @Test
    public void completingAnOrderNotInServiceIsRefused() {
        // Status 4 lets the page load with the done button showing.
        order("5001").put("status", 4);
        OrderDetailActivity buyer = detail("10001");
        waitFor(() -> buyer.findViewById(R.id.done).getVisibility() == View.VISIBLE);
        // The server's status changes behind the loaded page, so the tap below is sent for an
        // order no longer in that state.
        order("5001").put("status", 2);
        click(buyer, R.id.done);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "订单当前状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal is shown as a toast and leaves the status at 2.
        assertEquals(2, order("5001").getIntValue("status"));
    }

    @Test
    public void completedOrderShowsInTheProvidersIncome() {
        order("5001").put("status", 4);
        tap(detail("10001"), R.id.done);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Completion moves the order to -2. The same 36 seen as votesOther then appears as the
        // provider's "+36" income row.
        waitFor(() -> order("5001").getIntValue("status") == -2);
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        click(Robolectric.buildActivity(WalletActivity.class).setup().get(), R.id.fl_wallet_profit_goldcoin);
        WalletDetailListActivity list = opened(WalletDetailListActivity.class);
        // The list sits in the second fragment of the detail list screen, so index 1 depends on
        // the order in which its fragments are added.
        RecyclerView rows = find(list.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_list));
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("订单收益", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("+36", ((TextView) rows.getChildAt(0).findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void chatOnAnOrderThatDidNotLoadKeepsThePage() {
        AppConfig.getInstance().saveLoginInfo("10001", server.state().user("10001").token, true);
        // Order 5009 is opened directly rather than through the list, so its detail call returns
        // no order.
        OrderDetailActivity page = open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "5009"));
        answered("Order.getOrderDetail");
        click(page, R.id.btn_chat);
        // With no order loaded, the chat button must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the button once it shows and returns the screen it opens. */
    static android.app.Activity open(OrderDetailActivity page, int id, Class<? extends android.app.Activity> cls) {
        // Waits for the button, taps it and expects cls to be the next screen started.
        tap(page, id);
        return opened(cls);
    }
}
