/*
 * Robolectric tests for the shared dialogs and the gift overlay, each hosted by a fresh
 * FragmentActivity made before every test. show calls showDialog and then idles the main looper,
 * so the fragment transaction commits and the dialog's views exist before the test looks them up.
 * Taps idle the looper too, so work posted by click handlers has run. The select dialog is driven
 * with two Room items, and the gift row with the one fixed gift that rose builds.
 */
package com.pelbelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.radio.RadioItem;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.dialog.ChooseSexDialog;
import com.pelbelia.common.dialog.SelectDialogFragment;
import com.pelbelia.common.overlay.LiveGiftOverlayView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shared select, sex and action dialogs and the floating gift row. */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    private FragmentActivity activity;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void show(AbsDialogFragment dialog) {
        dialog.showDialog(activity.getSupportFragmentManager());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * Minimal RadioItem: getId is the value matched against the dialog's selected value and handed
     * back to the callback, and getContent is the row's text.
     */
    private static class Room implements RadioItem {
        final String id, name;

        Room(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return name;
        }
    }

    private SelectDialogFragment<Room> showRooms(String selected, List<Room> picked) {
        SelectDialogFragment<Room> dialog = new SelectDialogFragment<>();
        dialog.setItems(Arrays.asList(new Room("1", "交友房"), new Room("2", "派单房")));
        dialog.setSelectedValue(selected);
        // picked::add records each item the dialog returns, so an empty list means the callback
        // never ran.
        dialog.setCallback(picked::add);
        show(dialog);
        return dialog;
    }

    @Test
    public void selectDialogReturnsThePickedItem() {
        List<Room> picked = new ArrayList<>();
        SelectDialogFragment<Room> dialog = showRooms("1", picked);
        RecyclerView list = dialog.requireDialog().findViewById(R.id.reclyView);
        // The selected value "1" matches the first room, so row 0 starts checked.
        assertTrue(((android.widget.Checkable) list.getChildAt(0)).isChecked());
        tap(list.getChildAt(1));
        tap(dialog.requireDialog().findViewById(R.id.btn_confirm));
        assertEquals("2", picked.get(0).getId());
        // A null getDialog shows that confirm dismissed the dialog after returning room "2".
        assertNull(dialog.getDialog());
    }

    @Test
    public void confirmWithoutAChoiceAsksForOne() {
        List<Room> picked = new ArrayList<>();
        SelectDialogFragment<Room> dialog = showRooms(null, picked);
        tap(dialog.requireDialog().findViewById(R.id.btn_confirm));
        // With no selected value, confirm only shows a toast: the list stays empty and the dialog
        // stays up.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertTrue(picked.isEmpty());
        assertTrue(dialog.requireDialog().isShowing());
    }

    @Test
    public void sexDialogReturnsTheChosenSex() {
        ChooseSexDialog dialog = new ChooseSexDialog();
        String[] chosen = new String[1];
        int[] sex = new int[1];
        dialog.setSexSelectedListener((label, s) -> {
            chosen[0] = label;
            sex[0] = s;
        });
        show(dialog);
        // Tapping the female button and then confirm must deliver both the label and the numeric
        // code to the listener.
        tap(dialog.requireDialog().findViewById(R.id.btn_female));
        tap(dialog.requireDialog().findViewById(R.id.btn_confirm));
        assertEquals("女", chosen[0]);
        assertEquals(2, sex[0]);
    }

    @Test
    public void dealSheetRunsTheTappedAction() {
        List<String> ran = new ArrayList<>();
        BottomDealFragment sheet = new BottomDealFragment();
        sheet.setItems(new BottomDealFragment.DealItem("举报", v -> ran.add("report")),
                new BottomDealFragment.DealItem("拉黑", v -> ran.add("block")));
        show(sheet);
        ViewGroup buttons = sheet.requireDialog().findViewById(R.id.ll_btn_container);
        // The second item is the container's third child, at index 2 rather than 1; the text check
        // guards that index before the tap.
        TextView block = (TextView) buttons.getChildAt(2);
        assertEquals("拉黑", block.getText().toString());
        tap(block);
        assertEquals(Arrays.asList("block"), ran);
        // Running the action also removes the sheet from its fragment manager.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void dealItemWithoutActionOnlyClosesTheSheet() {
        BottomDealFragment sheet = new BottomDealFragment();
        // A null action is allowed; tapping the item then only closes the sheet.
        sheet.setItems(new BottomDealFragment.DealItem("知道了", null));
        show(sheet);
        ViewGroup buttons = sheet.requireDialog().findViewById(R.id.ll_btn_container);
        tap(buttons.getChildAt(0));
        assertFalse(sheet.isAdded());
    }

    private LiveGiftOverlayView giftRow() {
        FrameLayout parent = new FrameLayout(activity);
        // The parent is set as the content view so that the row sits in an attached window.
        activity.setContentView(parent);
        LiveGiftOverlayView row = new LiveGiftOverlayView(activity, parent);
        row.addToParent();
        return row;
    }

    private static ChatReceiveGiftBean rose() {
        ChatReceiveGiftBean gift = new ChatReceiveGiftBean();
        gift.setUid("10002");
        gift.setUserNiceName("小明");
        gift.setToname("小红");
        gift.setGiftIcon("http://localhost/rose.png");
        gift.setGiftCount(1);
        return gift;
    }

    private static String shown(LiveGiftOverlayView row, int id) {
        TextView view = row.getContentView().findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }

    @Test
    public void giftRowShowsAReceivedGift() {
        LiveGiftOverlayView row = giftRow();
        row.showGift(rose(), false);
        // This advances the main looper's clock by one second, so delayed work scheduled by
        // showGift runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row.getContentView().getVisibility());
        assertEquals("小明", shown(row, R.id.name));
        assertEquals("小红", shown(row, R.id.content));
        assertEquals("1", shown(row, R.id.gift_count));
        assertFalse(row.isIdle());
    }

    @Test
    public void sameGiftAgainCountsUpTheCombo() {
        LiveGiftOverlayView row = giftRow();
        row.showGift(rose(), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A fresh but equal bean counts as the same gift, so the comparison does not go by object
        // identity.
        assertTrue(row.isSameGift(rose()));
        // Passing true marks the repeat as a combo, which raises the shown count from 1 to 2.
        row.showGift(rose(), true);
        assertEquals("2", shown(row, R.id.gift_count));
    }
}
