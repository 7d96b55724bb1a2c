/*
 * Checks the Orders tab against the server's two seeded orders, signed in as their provider 10002.
 * texts walks the page's view tree and collects the texts of TextViews that share one id, in tree
 * order. Each assertion then compares the skill, status and name columns row by row.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Orders tab and the orders' states on the stand-in. */
public class OrderTest extends ServerTest {

    @Before
    public void freshOrders() {
        restartServer();
    }

    /** Signed in as 阿杰 (10002), who serves the two seeded orders. */
    private static MainActivity main() {
        // The token is read from the server restarted in freshOrders, so it matches the current
        // session.
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The texts of the TextViews with this id under root, in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        // The walk is pre-order: the root is checked before its children, so results follow layout
        // order. A view that matches no id still has its children searched.
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void ordersTabListsTheUsersOrders() {
        MainActivity main = main();
        click(main, R.id.tab_order);
        View page = main.findViewById(R.id.page_order);
        // The list fills after a network reply, so the wait is for both skill texts before any
        // column is compared.
        waitFor(() -> texts(page, R.id.skill).size() == 2);
        assertEquals(Arrays.asList("王者荣耀", "语音陪聊"), texts(page, R.id.skill));
        assertEquals(Arrays.asList("待接单", "已接单"), texts(page, R.id.status));
        // The first row shows the buyer 10001's nickname as the server stores it.
        assertEquals(server.state().user("10001").nicename, texts(page, R.id.name).get(0));
    }
}
