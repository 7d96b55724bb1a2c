/*
 * Checks the wallet screens against balances held in the test server's state: the Me tab entry,
 * recharge with and without payment, profit records, and cash-out with its review screen. me()
 * signs in as 10001 and returns the live server user, so setting its fields changes what the app's
 * next request sees. Tests set balances first, then open screens and compare shown text, and after
 * actions read the same user object back.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.ChargeArea;
import standin.State;

/** The wallet shows the stand-in's balances; cash-out and its review status. */
public class WalletPageTest extends ServerTest {

    /**
     * Returns the server's own user object rather than a copy, so the balances set by the tests
     * are what the server serves.
     */
    private static State.User me() {
        State.User u = server.state().user("10001");
        AppConfig.getInstance().saveLoginInfo("10001", u.token, true);
        return u;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabWalletShowsServerBalances() {
        State.User u = me();
        // Distinct values for coin, masonry and votesOther make it clear which balance is shown in
        // which field.
        u.coin = 321;
        u.masonry = 7;
        u.votesOther = 40;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        ViewGroup top = main.findViewById(R.id.rv_me_top);
        View[] wallet = new View[1];
        // The Me tab's grid fills in after a reply, so each poll scans its children for the wallet
        // label. If the label appears more than once, the last match wins.
        waitFor(() -> {
            for (int i = 0; i < top.getChildCount(); i++) {
                if ("钱包".contentEquals(((TextView) top.getChildAt(i).findViewById(R.id.tv_service_name)).getText())) {
                    wallet[0] = top.getChildAt(i);
                }
            }
            return wallet[0] != null;
        });
        wallet[0].performClick();
        WalletActivity w = opened(WalletActivity.class);
        // Waiting on the coin field means the balances reply has arrived, so the other two fields
        // can be asserted at once.
        waitFor(() -> "321".equals(text(w, R.id.coin_gold)));
        assertEquals("7", text(w, R.id.coin_diamond));
        assertEquals("40", text(w, R.id.profit_goldcoin));
    }

    /** Opens recharge from the wallet's coin balance and pays 60 coins by bank card. */
    private static void recharge60() {
        // Opening recharge from the wallet's coin balance shows the balance, so the wait checks
        // for 500. Callers must set coin to 500 before calling, or the wait never ends.
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        click(w, R.id.fl_banlance_goldcoin);
        MyCoinActivity coin = opened(MyCoinActivity.class);
        RecyclerView pays = coin.findViewById(R.id.recyclerView);
        waitFor(() -> pays.getChildCount() == 1 && "500".equals(text(coin, R.id.coin)));
        type(coin, R.id.edit_coin, "60");
        click(coin, R.id.btn_charge);
    }

    @Test
    public void unpaidRechargeLeavesBalance() {
        State.User u = me();
        u.coin = 500;
        recharge60();
        // ChargeArea.paid is false unless a test sets it, so payment is reported as unfinished and
        // the balance stays at 500.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, u.coin);
    }

    @Test
    public void paidRechargeCreditsCoinsAndIsRecorded() {
        State.User u = me();
        u.coin = 500;
        u.walletRecords.clear();
        // ChargeArea.paid is static and shared by every test, so it is reset in finally even if
        // the wait fails, keeping later tests on the unpaid path.
        ChargeArea.paid = true;
        try {
            recharge60();
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ChargeArea.paid = false;
        }
        // Worked example: 500 coins plus the 60 recharged gives 560.
        assertEquals(560, u.coin);
        // The recharge must also be added to the wallet records, at index 0 after the list was
        // cleared.
        assertEquals("充值", u.walletRecords.get(0).getString("actionname"));
    }

    @Test
    public void profitRecordsShowServerRecordsOfTheMonth() {
        State.User u = me();
        u.walletRecords.clear();
        // Three records of kinds income, cash and charge are seeded. The profit list shows two
        // rows, so the charge record is not listed there.
        u.walletRecords.add(record("income", "礼物收益", "+", "80"));
        u.walletRecords.add(record("cash", "提现", "-", "30"));
        u.walletRecords.add(record("charge", "充值", "+", "60"));
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        click(w, R.id.fl_wallet_profit_goldcoin);
        WalletDetailListActivity list = opened(WalletDetailListActivity.class);
        View all = list.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rows = recycler(all.findViewById(R.id.rv_list));
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("礼物收益", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The cash row shows its symbol before the amount, so "-" and "30" read as "-30".
        assertEquals("-30", ((TextView) rows.getChildAt(1).findViewById(R.id.count)).getText().toString());
        // The two totals separate income (80) from cash-out (30), and the 60 of the charge counts
        // in neither.
        assertEquals("80", ((TextView) all.findViewById(R.id.tv_total_2)).getText().toString());
        assertEquals("30", ((TextView) all.findViewById(R.id.tv_total)).getText().toString());
    }

    /**
     * Depth-first search for the first RecyclerView under v. Returns null if there is none.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject record(String kind, String action, String symbol, String money) {
        JSONObject r = new JSONObject();
        r.put("kind", kind);
        r.put("coin_type", 1);
        r.put("actionname", action);
        r.put("symbol", symbol);
        r.put("money", money);
        // The current time is used so the record falls in the current month, which the profit
        // screen lists.
        r.put("addtime", System.currentTimeMillis());
        return r;
    }

    @Test
    public void cashOutPutsProfitUnderReview() {
        State.User u = me();
        // A profit of 50 and no pending cash-outs set up one cash-out of the whole amount.
        u.votesOther = 50;
        u.cashing.clear();
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        click(w, R.id.btn_cash_out_goldcoin);
        MyProfitActivity profit = opened(MyProfitActivity.class);
        waitFor(() -> "50".equals(text(profit, R.id.profit)));
        click(profit, R.id.btn_cash_out);
        waitFor(profit::isFinishing);
        // After cash-out, the entry under key 1 of cashing holds the 50, and votesOther drops to
        // 0.
        assertEquals(50, (int) u.cashing.get(1));
        assertEquals(0, u.votesOther);
        // With a cash-out pending, the same wallet button must now open the review status screen
        // instead of the profit screen.
        click(w, R.id.btn_cash_out_goldcoin);
        opened(CashExamineingActivity.class);
    }

    @Test
    public void cashOutWithoutProfitIsRefused() {
        State.User u = me();
        // With coin_type 2 and votesGift at 0 there is nothing to cash out, so the screen must
        // show a refusal toast and stay open.
        u.votesGift = 0;
        u.cashing.clear();
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class,
                new android.content.Intent().putExtra("coin_type", 2)).setup().get();
        click(profit, R.id.btn_cash_out);
        waitFor(() -> "没有可提现的收益".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, profit.isFinishing());
    }
}
