/*
 * Drives the gift-box lottery dialogs and the backpack gift pager against the test server's HTTP
 * API, checking both what the screens show and the coins, backpack counts and votes the server
 * stores. signIn must run first: it stores the login, waits for the refreshed config to carry the
 * lottery animation and creates the host activity that every dialog is shown on. draw() serves
 * both the paid and the refused case and passes the server's reply code out through drawCode,
 * where -1 means no reply has arrived yet.
 */
package com.pelbelia.im.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.common.bean.LiveGiftLotteryResultInfo;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.ChatGiftKnapsackPagerAdapter;
import com.pelbelia.im.api.ImApi;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The gift box lottery dialogs against the stand-in, driven as the room's blind-box
 * dialog (live LiveGiftLotteryDialogFragment, not in the build yet) drives them.
 */
public class LotteryTest extends ServerTest {
    private FragmentActivity host;
    /**
     * Single-element array so the anonymous callback can write the reply code; it starts at -1 so
     * the wait in draw() can tell "no reply yet" from any real code.
     */
    private final int[] drawCode = {-1};

    private void signIn(String uid) {
        AppConfig.getInstance().saveLoginInfo(uid, server.state().user(uid).token, true);
        // The config is refreshed and then awaited until it holds the lottery animation entry,
        // because the animation dialog reads it as soon as it is shown.
        AppConfig.getInstance().refreshConfig();
        waitFor(() -> AppConfig.getInstance().getConfig() != null
                && AppConfig.getInstance().getConfig().getLotteryGiftSvga() != null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The opener's draw: the opening animation, then one draw whose prize the result dialog shows. */
    private LotteryResultDialog draw() {
        LotterySvgaDialogFragment svga = new LotterySvgaDialogFragment();
        // The fragment's listener is pointed at its own loadLotterySvga, so the fragment's
        // listener callback loads its animation.
        svga.setListener(svga::loadLotterySvga);
        svga.showDialog(host.getSupportFragmentManager());
        LotteryResultDialog result = new LotteryResultDialog();
        // Box "1" is drawn. The callback dismisses the animation before it looks at the code, so
        // the wait at the end of draw() holds in both the paid and the refused case.
        ImApi.giftBoxLottery("1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                svga.stopAndDismiss();
                drawCode[0] = code;
                // Only a zero code fills and shows the result dialog; on any other code the
                // returned dialog is never shown, which the refused test checks through its null
                // getDialog().
                if (code == 0) {
                    result.setResult(JSON.parseObject(info[0], LiveGiftLotteryResultInfo.class));
                    result.setResultListener(new LotteryResultDialog.ResultListener() {
                        @Override
                        public void onShown() {
                            // Once the dialog is on screen it is told to reveal the prize, which
                            // fills tv_gift_name, the view the paid test polls.
                            result.showLuckGift();
                        }

                        @Override
                        public void onLookGift() {
                        }

                        @Override
                        public void onOpenNext() {
                        }
                    });
                    result.showDialog(host.getSupportFragmentManager());
                }
            }
        });
        // Both the reply code and the removal of the animation fragment are awaited, because a
        // dismissal goes through a fragment transaction that need not finish inside the callback.
        waitFor(() -> drawCode[0] != -1 && !svga.isAdded());
        return result;
    }

    private LotteryRecordDialogFragment openRecord() {
        LotteryRecordDialogFragment record = new LotteryRecordDialogFragment();
        record.showDialog(host.getSupportFragmentManager());
        // The record loads its rows after the dialog resumes, so callers still poll for them.
        waitFor(record::isResumed);
        return record;
    }

    @Test
    public void drawShowsItsPrizeAndTheRecordListsIt() {
        signIn("10001");
        // The balance is set to 500 before the draw; the later assertion of 400 means one draw
        // costs 100 (500 - 100 = 400).
        server.state().user("10001").coin = 500;
        LotteryResultDialog result = draw();
        waitFor(() -> ((TextView) result.findViewById(R.id.tv_gift_name)).length() > 0);
        // The shown name carries the prefix "一个", which is stripped so the bare name can be
        // compared. "玫瑰" maps to backpack id 1 and the other possible prize to id 2.
        String prize = ((TextView) result.findViewById(R.id.tv_gift_name)).getText().toString().replace("一个", "");
        assertTrue(prize.equals("玫瑰") || prize.equals("跑车"));
        assertEquals(400, server.state().user("10001").coin);
        assertEquals(1, (int) server.state().user("10001").backpack.get(prize.equals("玫瑰") ? "1" : "2"));

        result.findViewById(R.id.iv_dialog_close).performClick();
        LotteryRecordDialogFragment record = openRecord();
        waitFor(() -> record.findViewById(R.id.tv_des) != null);
        // The record line joins "开启宝箱获得" with the prize name, and its count shows as "x1" for a
        // single draw.
        assertEquals("开启宝箱获得" + prize, ((TextView) record.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("x1", ((TextView) record.findViewById(R.id.tv_nums)).getText().toString());
    }

    @Test
    public void drawWithoutEnoughCoinsIsRefused() {
        signIn("10002");
        // 50 coins is below the 100 a draw costs, so the server answers 1008, takes no coins and
        // writes no record; the record list then shows only its empty-state text.
        server.state().user("10002").coin = 50;
        LotteryResultDialog result = draw();
        assertEquals(1008, drawCode[0]);
        assertNull(result.getDialog());
        assertEquals(50, server.state().user("10002").coin);

        LotteryRecordDialogFragment record = openRecord();
        waitFor(() -> showsText(record.findViewById(R.id.rv_lottery_recrod), "暂无开箱记录"));
        assertNull(record.findViewById(R.id.tv_des));
    }

    /**
     * Depth-first search for a visible TextView whose whole text equals the given text. Unlike
     * LiveHallTest.withText it needs an exact match and isShown(), so hidden views and partial
     * matches don't count. The loop re-checks instanceof on each pass, so a view that is not a
     * group simply ends the search.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The backpack tab of the room gift dialogs: the gifts held, one given away, the count updated. */
    @Test
    public void backpackGiftGivenAwayLowersItsCount() {
        signIn("10003");
        // Two of gift 1 go into the backpack before the list is fetched, so the pager shows "x2".
        // The recipient's votes are read first so the gain can be measured afterwards.
        server.state().user("10003").backpack.put("1", 2);
        int votes = server.state().user("10002").votesGift;
        String[][] reply = {null};
        ImApi.getKnapsackGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                reply[0] = info;
            }
        });
        waitFor(() -> reply[0] != null);
        ChatGiftKnapsackPagerAdapter adapter = new ChatGiftKnapsackPagerAdapter(host,
                JSON.parseArray(Arrays.toString(reply[0]), LiveGiftInfo.class));
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(adapter);
        // The pager has to be in the activity's content view to be laid out; until then showsText
        // finds nothing visible.
        host.setContentView(pager);
        waitFor(() -> showsText(pager, "x2") && showsText(pager, "玫瑰"));

        // The holder is reset so the next wait sees only the reply to the send.
        reply[0] = null;
        ImApi.sendBackpackGift("10002", "10002", "1", "1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                reply[0] = info;
                // The reply names the remaining count giftnums, while LiveGiftInfo reads nums, so
                // the key is renamed before parsing; the adapter then updates that gift's cell in
                // place, turning "x2" into "x1".
                adapter.updateGift(JSON.parseObject(info[0].replace("giftnums", "nums"), LiveGiftInfo.class));
            }
        });
        waitFor(() -> reply[0] != null && showsText(pager, "x1"));
        assertEquals(1, (int) server.state().user("10003").backpack.get("1"));
        // Giving one gift of id 1 lowers the sender's count from 2 to 1 and adds 10 to the
        // recipient's votesGift.
        assertEquals(votes + 10, server.state().user("10002").votesGift);
    }
}
