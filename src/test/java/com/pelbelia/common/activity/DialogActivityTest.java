package com.pelbelia.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.event.OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 24, order prompt: the serving user answers a new order from the prompt. */
public class DialogActivityTest extends ServerTest {

    private static DialogActivity prompt(String orderId) {
        OrderInfo order = new OrderInfo();
        order.setOrderid(orderId);
        order.setSkill_name("王者荣耀");
        order.setShowText("20金币/局 x1");
        order.setShowDesc("小明 向你下单");
        order.setSvctime("2026-12-20 20:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class).putExtra("data", order);
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    @Before
    public void signInAsTheServer() {
        AppConfig.getInstance().saveLoginInfo("10002", "0f1e2d3c4b5a69788796a5b4c3d2e1f0", true);
    }

    @Test
    public void acceptTakesTheOrder() {
        DialogActivity prompt = prompt("5001");
        assertEquals("时间：2026-12-20 20:00", ((TextView) prompt.findViewById(R.id.time)).getText().toString());
        click(prompt, R.id.apply);
        waitFor(prompt::isFinishing);
        assertEquals(2, server.state().order("5001").getIntValue("status"));
    }

    @Test
    public void refusingATakenOrderShowsTheServersMessage() {
        DialogActivity prompt = prompt("5002");
        click(prompt, R.id.refuse);
        waitFor(() -> "订单已处理，不能重复操作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prompt.isFinishing());
        assertEquals(2, server.state().order("5002").getIntValue("status"));
    }
}
