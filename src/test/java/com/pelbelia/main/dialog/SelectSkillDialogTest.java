/*
 * Shows the skill selection sheet with two skills over a host activity and checks both paths of
 * its confirm button. With nothing picked, confirm shows a 请选择 toast and keeps the sheet open.
 * After a row is tapped, confirm passes that MySkillBean to the listener set by
 * setSelectedListener and closes the sheet. The listener collects picks into a list so that the id
 * handed over can be checked.
 */
package com.pelbelia.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.RelatedSkillsActivity;
import com.pelbelia.main.bean.MySkillBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The skill sheet (nothing in the app opens it yet): confirm needs a pick, and hands the pick over. */
public class SelectSkillDialogTest extends ServerTest {

    /**
     * Sets only the id, which the test checks after confirming, and the skill name, which it uses
     * to find the row.
     */
    private static MySkillBean skill(String id, String name) {
        MySkillBean bean = new MySkillBean();
        bean.setId(id);
        bean.setSkillname(name);
        return bean;
    }

    @Test
    public void confirmNeedsAPickedSkill() {
        AppConfig.getInstance().saveLoginInfo("10002", server.state().user("10002").token, true);
        RelatedSkillsActivity host = Robolectric.buildActivity(RelatedSkillsActivity.class).setup().get();
        SelectSkillDialogFragemnt sheet = new SelectSkillDialogFragemnt();
        sheet.setSkills(Arrays.asList(skill("5", "唱歌"), skill("7", "王者荣耀")));
        List<MySkillBean> picked = new ArrayList<>();
        // The listener appends each pick, so picked.get(0) below is the first skill handed over.
        sheet.setSelectedListener(picked::add);
        sheet.show(host.getSupportFragmentManager(), "skill");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirm before any pick must leave the sheet showing.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ArrayList<View> row = new ArrayList<>();
        // The rows are bound after the sheet shows, so the search for the 王者荣耀 row is retried
        // until it finds one.
        waitFor(() -> {
            dialog.getWindow().getDecorView().findViewsWithText(row, "王者荣耀", View.FIND_VIEWS_WITH_TEXT);
            return !row.isEmpty();
        });
        row.get(0).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("7", picked.get(0).getId());
        assertFalse(dialog.isShowing());
    }
}
