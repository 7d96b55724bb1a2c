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

import standin.BackendServer;

/** The provider rates the buyer of a done order on the "/main/OrderCommentActivity3" screen. */
public class OrderCommentTest extends ServerTest {

    @Test
    public void providerRatesBuyer() {
        server.stop();
        server = BackendServer.start(0);
        AppConfig.HOST = server.host();
        JSONObject order = server.state().order("5001");
        order.put("status", -2);
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity3.class).putExtra("orderId", "5001");
        OrderCommentActivity3 page = Robolectric.buildActivity(OrderCommentActivity3.class, intent).setup().get();
        TextView nickname = page.findViewById(R.id.nickname);
        waitFor(() -> nickname.getText().length() > 0);
        ((RatingBar) page.findViewById(R.id.rating_bar)).getChildAt(3).performClick();
        click(page, R.id.btn_submit);
        waitFor(page::isFinishing);
        assertEquals(4, order.getIntValue("user_star"));
    }
}
