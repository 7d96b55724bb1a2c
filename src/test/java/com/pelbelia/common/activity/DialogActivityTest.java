/*
 * Tests the order prompt end to end. prompt builds a push message carrying an order, hands it to
 * the push SDK's message handler as a notification message, and waits for DialogActivity to start.
 * Before each test the server restarts in its seeded state and the app signs in as user 10002 with
 * that user's token. Order status changes therefore come from the current test alone.
 */
package com.pelbelia.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Order prompt: a pushed new order opens the prompt, where the serving user answers it. */
public class DialogActivityTest extends ServerTest {

    /** A "PickUp" push carrying the new order opens the prompt. */
    private static DialogActivity prompt(String orderId) throws Exception {
        // orderData and custom go in as serialized JSON strings inside their outer objects, not as
        // nested objects.
        JSONObject order = new JSONObject().put("orderid", orderId).put("skill_name", "王者荣耀")
                .put("showText", "20金币/局 x1").put("showDesc", "小明 向你下单").put("svctime", "2026-12-20 20:00");
        JSONObject custom = new JSONObject().put("location", "PickUp").put("orderData", order.toString());
        JSONObject body = new JSONObject().put("title", "新订单").put("text", "点击查看").put("custom", custom.toString());
        UMessage message = new UMessage(new JSONObject().put("msg_id", "m2").put("display_type", "notification").put("body", body));
        ((UmengMessageHandler) PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler())
                .dealWithNotificationMessage(RuntimeEnvironment.getApplication(), message);
        return opened(DialogActivity.class);
    }

    @Before
    public void signInAsTheServer() {
        restartServer(); // orders 5001 and 5002 as seeded, whichever tests ran before
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
    }

    @Test
    public void acceptTakesTheOrder() throws Exception {
        DialogActivity prompt = prompt("5001");
        assertEquals("时间：2026-12-20 20:00", ((TextView) prompt.findViewById(R.id.time)).getText().toString());
        click(prompt, R.id.apply);
        waitFor(prompt::isFinishing);
        // Accepting moves order 5001 to status 2 on the server.
        assertEquals(2, server.state().order("5001").getIntValue("status"));
    }

    @Test
    public void refusingATakenOrderShowsTheServersMessage() throws Exception {
        DialogActivity prompt = prompt("5002");
        click(prompt, R.id.refuse);
        // Order 5002 already has status 2, so the server rejects the refusal. The test waits for
        // the server's message to appear as a toast, and the prompt stays open.
        waitFor(() -> "订单已处理，不能重复操作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prompt.isFinishing());
        assertEquals(2, server.state().order("5002").getIntValue("status"));
    }
}
