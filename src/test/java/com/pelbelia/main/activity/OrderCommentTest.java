/*
 * Covers both sides of rating a finished order against the test server: the provider rates through
 * OrderCommentActivity3, and the buyer goes from the OrderCommentActivity2 summary to
 * OrderCommentActivity. doneOrder restarts the server, saves a login, sets order 5001's status to
 * -2 and returns the server's own JSON object for it. Tests can then read straight from that
 * object what the app's submit wrote.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.custom.RatingBar;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Rating a done order: the buyer from the order summary, the provider on "/main/OrderCommentActivity3". */
public class OrderCommentTest extends ServerTest {

    /** A fresh stand-in whose order 5001 is done, signed in as uid. */
    static JSONObject doneOrder(String uid) {
        // A restart gives each test a fresh order, so edits made by another test don't carry over.
        // The token is read after the restart.
        restartServer();
        AppConfig.getInstance().saveLoginInfo(uid, server.state().user(uid).token, true);
        JSONObject order = server.state().order("5001");
        order.put("status", -2);
        return order;
    }

    @Test
    public void providerRatesBuyer() {
        JSONObject order = doneOrder("10002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity3.class).putExtra("orderId", "5001");
        OrderCommentActivity3 page = Robolectric.buildActivity(OrderCommentActivity3.class, intent).setup().get();
        TextView nickname = page.findViewById(R.id.nickname);
        // An empty nickname means the order has not loaded yet, so nothing is tapped before it
        // has.
        waitFor(() -> nickname.getText().length() > 0);
        ((RatingBar) page.findViewById(R.id.rating_bar)).getChildAt(3).performClick();
        ((TextView) page.findViewById(R.id.content)).setText("准时守约");
        click(page, R.id.btn_submit);
        waitFor(page::isFinishing);
        // Child index 3 gave 4 stars, so the star views count from 0.
        assertEquals(4, order.getIntValue("user_star"));
        assertEquals("准时守约", order.getString("user_content"));
    }

    @Test
    public void buyerGoesFromOrderSummaryToRating() {
        JSONObject order = doneOrder("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity2.class).putExtra("orderId", "5001");
        OrderCommentActivity2 summary = Robolectric.buildActivity(OrderCommentActivity2.class, intent).setup().get();
        waitFor(() -> summary.findViewById(R.id.btn_to_comment).isShown());
        // The summary shows the order's total as plain text.
        assertEquals("40", ((TextView) summary.findViewById(R.id.total)).getText().toString());
        click(summary, R.id.btn_to_comment);
        // opened() picks up the activity that the click started.
        OrderCommentActivity page = opened(OrderCommentActivity.class);
        ((RatingBar) page.findViewById(R.id.rating_bar)).getChildAt(4).performClick();
        click(page, R.id.btn_submit);
        // The submit sets iscommnet to 1, and child index 4 gives 5 stars.
        waitFor(() -> order.getIntValue("iscommnet") == 1);
        assertEquals(5, order.getIntValue("star"));
    }
}
