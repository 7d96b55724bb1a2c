/*
 * Drives the Orders tab's order hall against the test server and checks which flash orders a
 * provider is offered, that grabbing one is recorded, and that a row's details reach the detail
 * screen. Every test first restarts the server so order 6001 has no grabbers, then goes through
 * hall(), which signs in, opens the hall, waits for its list reply and lays the list out. Rows are
 * only bound after a layout, so tests lay the list out again whenever the data may have changed.
 */
package com.pelbelia.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Orders tab's order hall, where providers grab the flash orders of their skills. */
public class SnatchHallTest extends ServerTest {

    /** The flash orders as seeded (6001 only), whichever tests published others before. */
    @Before
    public void freshDrips() {
        // Without the restart, a grab recorded by an earlier test would stay on 6001, and the
        // empty grabbers check in aHallOrderOfAnotherSkillIsNotOffered would fail.
        restartServer();
    }

    /** The order hall of the Orders tab as uid sees it once its list loaded, laid out. */
    static RecyclerView hall(String uid) {
        // The login must be saved before MainActivity is built, so that it starts signed in as uid
        // rather than sending the user to the login screen.
        AppConfig.getInstance().saveLoginInfo(uid, server.state().user(uid).token, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_order);
        click(main, R.id.order_tab_hall);
        RecyclerView list = OrderFlowTest.find(main.findViewById(R.id.order_hall));
        // Blocks until the server has answered the hall list request, so the adapter has had a
        // chance to receive its items before the first layout.
        answered("Drip.getSnapOrderList");
        // RecyclerView creates and binds no row views until it is measured and laid out, so
        // without these two calls findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aProviderGrabsAHallOrderOfTheirSkill() {
        RecyclerView list = hall("10002");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The item may have arrived after hall()'s layout, so the list is laid out again before
        // row 0 is looked up.
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("一起上分，要求会打野", text(row, R.id.tv_des));
        assertEquals("王者荣耀", text(row, R.id.tv_skill_name));
        row.findViewById(R.id.btn_confirm).performClick();
        // The click only sends a request, so the test waits until the server's copy of 6001 lists
        // 10002 among its grabbers.
        waitFor(() -> server.state().drips.get("6001").getJSONArray("grabbers").contains("10002"));
        // The row is rebound after the grab and its holder can be null in between, so each poll
        // lays the list out again and tolerates a missing holder.
        waitFor(() -> {
            list.layout(0, 0, 1000, 2000);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
            return h != null && "抢单中".equals(text(h.itemView, R.id.tv_state));
        });
    }

    @Test
    public void aHallOrderOfAnotherSkillIsNotOffered() {
        RecyclerView list = hall("10004");
        // hall() has already waited for the list reply, so an immediate count of 0 means the order
        // was filtered out, not that it is still loading.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.state().drips.get("6001").getJSONArray("grabbers").isEmpty());
    }

    @Test
    public void aHallOrderKeepsItsSkillAndCountOnItsDetailScreen() {
        RecyclerView list = hall("10002");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        Intent[] next = new Intent[1];
        // The click is repeated on each poll until Robolectric records a started activity, and the
        // captured intent is kept in the one-element array.
        waitFor(() -> {
            row.findViewById(R.id.btn_detail).performClick();
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        // The extras reach the new screen through a parcel, as on a device.
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back keeps only extras that survive
        // parcelling, so a field the detail screen cannot unparcel would fail here.
        next[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OrderTakingDetailActivity page = open(OrderTakingDetailActivity.class, Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        assertEquals("王者荣耀", ((TextView) page.findViewById(R.id.skill_name)).getText().toString());
        // The detail screen must show the order's count as "x2" after the parcel round trip.
        assertEquals("x2", ((TextView) page.findViewById(R.id.num)).getText().toString());
    }
}
