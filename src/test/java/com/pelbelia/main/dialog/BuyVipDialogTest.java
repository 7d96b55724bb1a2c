/*
 * Shows the VIP purchase sheet over a host activity and checks that its price labels follow the
 * picked package. A signed-in user is saved first so that the host activity can be set up; here it
 * only supplies a FragmentManager. The sheet gets two packages and a unit before show. The coin
 * label is built as coin, then unit, then "/", and the money label as a full-width yen sign
 * followed by the money value.
 */
package com.pelbelia.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.RelatedSkillsActivity;
import com.pelbelia.main.bean.VipBuyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The VIP sheet (nothing in the app opens it yet): it lists the packages and prices the picked one. */
public class BuyVipDialogTest extends ServerTest {

    /**
     * Sets only the name, coin and money fields, which are the ones the sheet displays.
     */
    private static VipBuyBean vip(String name, String coin, String money) {
        VipBuyBean bean = new VipBuyBean();
        bean.setName(name);
        bean.setCoin(coin);
        bean.setMoney(money);
        return bean;
    }

    @Test
    public void pickedPackageIsPriced() {
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        RelatedSkillsActivity host = Robolectric.buildActivity(RelatedSkillsActivity.class).setup().get();
        BuyVipDialogFragment sheet = new BuyVipDialogFragment();
        sheet.setVipList(Arrays.asList(vip("1个月", "300", "30"), vip("3个月", "800", "80")));
        sheet.setUnit("金币");
        sheet.show(host.getSupportFragmentManager(), "vip");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView coin = dialog.findViewById(R.id.coin);
        // Before any tap the first package is shown: 300 plus 金币 plus "/" gives 300金币/.
        assertEquals("300金币/", coin.getText().toString());

        ArrayList<View> item = new ArrayList<>();
        // The package rows appear after layout, so the lookup is retried until the 3个月 row exists.
        waitFor(() -> {
            dialog.getWindow().getDecorView().findViewsWithText(item, "3个月", View.FIND_VIEWS_WITH_TEXT);
            return !item.isEmpty();
        });
        item.get(0).performClick();
        assertEquals("800金币/", coin.getText().toString());
        assertEquals("\uFFE580", ((TextView) dialog.findViewById(R.id.money)).getText().toString());
        dialog.findViewById(R.id.btn_charge).performClick();
        // Tapping charge here leaves the sheet showing.
        assertTrue(dialog.isShowing());
    }
}
