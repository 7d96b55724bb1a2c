/*
 * Covers families against the test server's family store: creating one for review, joining with
 * the owner's approval, leaving, awards, the monthly bonus, search and buying a recommendation
 * seat. Before each test, oneFamily() rebuilds the store around a single approved family with id 1
 * owned by 10002 and sets membership status, seats and real-name flags. Tests sign in through
 * signIn(), which updates both the saved login and the cached user bean. They then drive the
 * screens and check the store or user balances after each server call. The tall h800dp screen lets
 * long family screens lay out their lower controls.
 */
package com.pelbelia.main.activity.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthActivity;
import com.pelbelia.main.activity.FamilyActivity;
import com.pelbelia.main.activity.FamilyCenterActivity;
import com.pelbelia.main.activity.MainActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FamilyArea;
import standin.State;

/** Creating a family, joining one with the owner's consent, and the owner's awards. */
@Config(qualifiers = "h800dp")
public class FamilyTest extends ServerTest {
    /**
     * The server's family store, the same object the server reads and writes, so the tests'
     * changes are what the app sees.
     */
    private FamilyArea.Store store;

    /** No families but 星光 (id 1) of 小红 (10002); 阿杰 (10004) and 大雄 (10006) have passed real-name checks. */
    @Before
    public void oneFamily() {
        store = server.state().families;
        // Every collection the tests look at is cleared, so counts such as the single application
        // below start from zero.
        store.families.clear();
        store.applies.clear();
        store.history.clear();
        store.awards.clear();
        // Membership status is reset for every user. Then only the owner of family 1 is marked as
        // a member, matching its one-member list.
        for (State.User u : server.state().users()) {
            u.familyStatus = 0;
        }
        FamilyArea.Family f = new FamilyArea.Family();
        f.id = 1;
        f.number = "8001";
        f.name = "星光公会";
        f.owner = "10002";
        // The seeded family has status 1, unlike the status 0 a newly created family is expected
        // to get.
        f.status = 1;
        f.members.add("10002");
        store.families.put(1, f);
        user("10002").familyStatus = 1;
        // No seat is held by any family, which the seat purchase test relies on when it counts
        // free seats.
        for (JSONObject seat : store.seats) {
            seat.put("family", 0);
        }
        store.seatLogs.clear();
        store.searches.clear();
        // isapply 1 marks these two users as having passed real-name checks. 10003 keeps its
        // seeded value and is refused in the tests that expect it.
        user("10004").isapply = 1;
        user("10006").isapply = 1;
    }

    private static State.User user(String id) {
        return server.state().user(id);
    }

    private static State.User signIn(String id) {
        State.User u = user(id);
        // Screens read both the saved login and the cached user bean, so the bean is rebuilt from
        // the server's JSON for this user.
        AppConfig.getInstance().saveLoginInfo(id, u.token, true);
        AppConfig.getInstance().saveUserBean(JSON.parseObject(u.toJson().toJSONString(), UserBean.class));
        return u;
    }

    /** The first view under root showing this text, or null. */
    private static View find(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches the
        // same as plain text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabFamilyCreatesOneForReview() throws Exception {
        // Storage permissions are granted up front so the image picker does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("10006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        View root = main.findViewById(R.id.rv_me_bottom);
        waitFor(() -> find(root, "我的家族") != null);
        ((View) find(root, "我的家族").getParent()).performClick();
        FamilyHomeActivity home = opened(FamilyHomeActivity.class);
        click(home, R.id.tv_right_title);
        MyFamilyActivity mine = opened(MyFamilyActivity.class);
        click(mine, R.id.btn_my_family_no_family_create);
        ApplyFamilyActivity apply = opened(ApplyFamilyActivity.class);
        type(apply, R.id.et_apply_family_name, "龙腾公会");
        type(apply, R.id.et_apply_family_summary, "周末开黑");
        pickImage(apply, R.id.riv_apply_family_icon);
        click(apply, R.id.btn_apply_family_create);
        waitFor(apply::isFinishing);
        // Once the apply screen finishes, the family screen must show its under-review panel.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cl_my_family_examine).getVisibility());
        FamilyArea.Family created = store.families.values().stream().filter(f -> f.owner.equals("10006")).findFirst().get();
        assertEquals("龙腾公会", created.name);
        assertEquals(0, created.status);
        // The avatar must have been uploaded, so its stored address starts with the server's host.
        assertTrue(created.avatar.startsWith(server.host()));
    }

    /** Taps the view, chooses the album, answers it with an image and the crop screen with its output. */
    public static void pickImage(Activity apply, int view) throws Exception {
        click(apply, view);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser dialog is assumed to be the album choice.
        dialog.getListView().performItemClick(null, 1, 1);
        // Idling the main looper runs the posted work that starts the album activity.
        shadowOf(Looper.getMainLooper()).idle();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        // A small file is written so the returned URI points at real content.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ShadowActivity.IntentForResult album = shadowOf(apply).getNextStartedActivityForResult();
        shadowOf(apply).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(apply).getNextStartedActivityForResult();
        // The crop screen never runs here, so the test writes the file the app expects at the
        // output URI before returning RESULT_OK.
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(new File(out.getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(apply).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerApprovesApplicationAndMemberAppears() {
        signIn("10004");
        FamilyRecruitActivity recruit = Robolectric.buildActivity(FamilyRecruitActivity.class).setup().get();
        waitFor(() -> find(recruit.findViewById(R.id.refreshView), "申请") != null);
        find(recruit.findViewById(R.id.refreshView), "申请").performClick();
        waitFor(() -> "申请成功，请等待会长审核".equals(ShadowToast.getTextOfLatestToast()));

        // The login switches to the owner, and the details screen reads the family with only the
        // owner as a member.
        signIn("10002");
        FamilyDetailsActivity details = Robolectric.buildActivity(FamilyDetailsActivity.class).setup().get();
        waitFor(() -> "我的成员 (1)".equals(text(details, R.id.tv_family_details_num_tittle)));
        click(details, R.id.tv_right_title);
        FamilyApplyListActivity list = opened(FamilyApplyListActivity.class);
        waitFor(() -> find(list.findViewById(R.id.rv_family_apply_list), "阿杰") != null);
        // findViewById on the activity finds the first row's agree button, which is the only
        // application in the list.
        click(list, R.id.tv_item_family_apply_agree);
        waitFor(() -> "我的成员 (2)".equals(text(details, R.id.tv_family_details_num_tittle)));
        RecyclerView members = details.findViewById(R.id.rv_family_details_member);
        waitFor(() -> find(members, "阿杰") != null);
        // Approval must also set the applicant's familyStatus on the server, besides adding them
        // to the member list.
        assertEquals(1, user("10004").familyStatus);
    }

    @Test
    public void applyingWithoutRealNameLeadsToIt() {
        signIn("10003");
        FamilyRecruitActivity recruit = Robolectric.buildActivity(FamilyRecruitActivity.class).setup().get();
        waitFor(() -> find(recruit.findViewById(R.id.refreshView), "申请") != null);
        find(recruit.findViewById(R.id.refreshView), "申请").performClick();
        opened(AuthActivity.class);
        assertTrue(store.applies.isEmpty());
    }

    private void memberWithFlow(int flow) {
        store.families.get(1).members.add("10005");
        user("10005").familyStatus = 1;
        // Flow is keyed by uid, today's date in yyyy-MM-dd form and 1, so the statistics for today
        // see it. Adding member 10005 to family 1 first makes it appear in the member list.
        store.flows.put("10005|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "|1", flow);
    }

    /**
     * Worked example: the owner has 100 coins and gives 30, leaving 70, and the member's coins
     * grow by exactly 30. The award record then shows the total and the row.
     */
    @Test
    public void ownerGivesAwardAndSeesRecord() {
        memberWithFlow(200);
        State.User owner = signIn("10002");
        owner.coin = 100;
        int memberCoin = user("10005").coin;
        FamilyDetailsActivity details = Robolectric.buildActivity(FamilyDetailsActivity.class).setup().get();
        waitFor(() -> details.findViewById(R.id.tv_family_details_statistics).getVisibility() == View.VISIBLE);
        click(details, R.id.tv_family_details_statistics);
        FamilyFlowStatisticsActivity flow = opened(FamilyFlowStatisticsActivity.class);
        waitFor(() -> "200".equals(text(flow, R.id.tv_flow_statistics_family_total)));
        RecyclerView rows = flow.findViewById(R.id.rv_flow_statistics);
        // The sending button sits in the row two levels above the member's name label.
        View row = (View) find(rows, "糖糖").getParent().getParent();
        row.findViewById(R.id.btn_item_flow_statistics_send).performClick();
        FamilyGiveAwardActivity give = opened(FamilyGiveAwardActivity.class);
        type(give, R.id.et_family_give_award_num, "30");
        type(give, R.id.et_family_give_award_remarks, "本周第一");
        click(give, R.id.btn_family_give_award);
        waitFor(give::isFinishing);
        assertEquals(70, owner.coin);
        assertEquals(memberCoin + 30, user("10005").coin);
        click(flow, R.id.tv_flow_statistics_record);
        AwardSendRecordActivity record = opened(AwardSendRecordActivity.class);
        waitFor(() -> "总发放：30".equals(text(record, R.id.tv_award_send_record_total)));
        RecyclerView records = record.findViewById(R.id.rv_award_send_record);
        waitFor(() -> find(records, "发奖励：-30") != null && find(records, "糖糖") != null);
    }

    /**
     * An award of 30 from an owner holding 10 coins must be refused: the screen stays open and no
     * coins or award records change.
     */
    @Test
    public void awardAboveBalanceIsRefused() {
        memberWithFlow(50);
        State.User owner = signIn("10002");
        owner.coin = 10;
        JSONObject member = new JSONObject();
        member.put("id", "10005");
        member.put("user_nickname", "糖糖");
        FamilyGiveAwardActivity give = Robolectric.buildActivity(FamilyGiveAwardActivity.class,
                new Intent().putExtra("userJson", member.toJSONString())).setup().get();
        type(give, R.id.et_family_give_award_num, "30");
        click(give, R.id.btn_family_give_award);
        waitFor(() -> server.calls().contains("Family.giveAward"));
        // The test waits for the reply to be handled before checking that the screen did not
        // close.
        finishCalls();
        assertFalse(give.isFinishing());
        assertEquals(10, owner.coin);
        assertTrue(store.awards.isEmpty());
    }

    /**
     * Worked example: a flow of 300 from the member gives the owner a bonus of 30, shown both as
     * the total and as a +30 row.
     */
    @Test
    public void monthlyBonusIsTheOwnersShareOfTheFlow() {
        memberWithFlow(300);
        signIn("10002");
        FamilyBonusDetailsActivity bonus = Robolectric.buildActivity(FamilyBonusDetailsActivity.class).setup().get();
        waitFor(() -> "总收入：30".equals(text(bonus, R.id.tv_family_bonus_total)));
        waitFor(() -> find(bonus.findViewById(R.id.rv_family_bonus_details), "+30") != null);
    }

    @Test
    public void familyCentreAppliesToTheTappedFamily() {
        signIn("10004");
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        click(family, R.id.join);
        FamilyCenterActivity centre = opened(FamilyCenterActivity.class);
        waitFor(() -> find(centre.findViewById(R.id.refreshView), "星光公会") != null);
        ((View) find(centre.findViewById(R.id.refreshView), "星光公会").getParent().getParent()).performClick();
        waitFor(centre::isFinishing);
        assertEquals("10004", store.applies.get(0).uid);
    }

    @Test
    public void familyCentreShowsARefusedApplication() {
        signIn("10003");
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        click(family, R.id.join);
        FamilyCenterActivity centre = opened(FamilyCenterActivity.class);
        waitFor(() -> find(centre.findViewById(R.id.refreshView), "星光公会") != null);
        ((View) find(centre.findViewById(R.id.refreshView), "星光公会").getParent().getParent()).performClick();
        // Without the real-name check the centre shows a toast and stays open instead of applying.
        waitFor(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(centre.isFinishing());
    }

    @Test
    public void searchFindsFamilyAndKeepsTheKeyword() {
        signIn("10004");
        FamilySearchActivity search = Robolectric.buildActivity(FamilySearchActivity.class).setup().get();
        type(search, R.id.edit_family_search, "星光");
        click(search, R.id.tv_family_search);
        View results = search.findViewById(R.id.refreshView);
        waitFor(() -> find(results, "星光公会") != null);
        // After applying from the results, the button's label changes to applied and exactly one
        // application is stored.
        find(results, "申请").performClick();
        waitFor(() -> find(results, "已申请") != null);
        assertEquals(1, store.applies.size());
        // Clearing the keyword brings back the search history, which must now hold the keyword
        // just searched.
        type(search, R.id.edit_family_search, "");
        waitFor(() -> find(search.findViewById(R.id.fl_search_history), "星光") != null);
    }

    /**
     * Worked example: with 800 coins, the second of three seats costs 500, leaving 300. The
     * family's site becomes 2.
     */
    @Test
    public void ownerBuysRecommendationSeatWithCoins() throws InterruptedException {
        State.User owner = signIn("10002");
        owner.coin = 800;
        FamilyRecommendActivity recommend = Robolectric.buildActivity(FamilyRecommendActivity.class,
                new Intent().putExtra("familyId", 1)).setup().get();
        // Three seats must be left before buying, which depends on oneFamily() having freed every
        // seat.
        waitFor(() -> "3".equals(text(recommend, R.id.tv_surplus_num)));
        Thread.sleep(700); // the screen ignores a tap within 600 ms of the one before
        click(recommend, R.id.tv_panic_buy);
        View dialog = dialogOf(recommend);
        RecyclerView seats = dialog.findViewById(R.id.recyclerView);
        waitFor(() -> seats.getChildCount() == 3 && "800".equals(((TextView) dialog.findViewById(R.id.tv_balance)).getText().toString()));
        // Index 1 picks the second seat, which is what sets site to 2.
        seats.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_sure_pay).performClick();
        waitFor(() -> "购买成功".equals(text(recommend, R.id.tv_panic_buy)));
        assertEquals(300, owner.coin);
        assertEquals(2, store.families.get(1).site);
    }

    @Test
    public void memberLeavesOnceTheOwnerAgrees() throws InterruptedException {
        // A flow of 0 only serves to make 10005 a member of family 1.
        memberWithFlow(0);
        signIn("10005");
        FamilyDetailsActivity details = Robolectric.buildActivity(FamilyDetailsActivity.class).setup().get();
        waitFor(() -> "退出公会".equals(text(details, R.id.tv_right_title)));
        click(details, R.id.tv_right_title);
        Thread.sleep(700); // the dialog ignores a tap within 600 ms of the one before
        ShadowDialog.getLatestDialog().findViewById(com.pelbelia.common.R.id.btn_confirm).performClick();
        // Asking to leave is stored as an application that needs the owner's consent. The member
        // is not removed at this point.
        waitFor(() -> store.applies.size() == 1);

        signIn("10002");
        FamilyApplyListActivity list = Robolectric.buildActivity(FamilyApplyListActivity.class,
                new Intent().putExtra("family_id", 1)).setup().get();
        answered("Family.getApplyList"); // the join list's reply must not land after the withdrawal list's
        // The withdrawal tab lists requests to leave, separate from join applications.
        click(list, R.id.tv_apply_list_withdrawal);
        waitFor(() -> find(list.findViewById(R.id.rv_family_apply_list), "糖糖") != null);
        click(list, R.id.tv_item_family_apply_agree);
        waitFor(() -> !store.families.get(1).members.contains("10005"));
        // Once the owner agrees, the member is removed from family 1 and their familyStatus goes
        // back to 0.
        assertEquals(0, user("10005").familyStatus);
    }

    /** The window of the dialog fragment the screen shows. */
    private static View dialogOf(FragmentActivity activity) {
        // Idling first lets the dialog fragment attach. The screen's first fragment is taken as
        // the dialog, so the screen must hold no other fragment in front of it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return shown.getDialog().getWindow().getDecorView();
    }
}
