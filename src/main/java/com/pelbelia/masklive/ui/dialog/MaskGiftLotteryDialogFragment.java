/*
 * Shows a bottom-sheet panel where the user spends 拆拆卡 cards to open a gift box. On creation it
 * reads the room from the activity's MaskLiveViewModel, builds the horizontal prize strip, then
 * fetches the box info that fills the strip and the card count. Opening the box shows an animation
 * dialog and sends the draw request after a delay. It then swaps the animation for a result dialog
 * whose next-box action starts the cycle again. The card count is kept only as the text of
 * luckyNumsText, which the draw check reads back.
 */
package com.pelbelia.masklive.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveGiftBoxPageInfo;
import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.common.bean.LiveGiftLotteryResultInfo;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.LivePreviewPrizeListAdapter;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.dialog.LotteryRecordDialogFragment;
import com.pelbelia.im.dialog.LotteryResultDialog;
import com.pelbelia.im.dialog.LotteryRuleDialogFragment;
import com.pelbelia.im.dialog.LotterySvgaDialogFragment;
import com.pelbelia.masklive.bean.MaskPartyRoom;
import com.pelbelia.masklive.live.viewmodel.MaskLiveViewModel;

import java.util.ArrayList;
import java.util.List;

public class MaskGiftLotteryDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Separate from the superclass's dismissListener used in onDismiss. It is called only from the
     * knapsack button and the result dialog's look-gift action, each time right after dismiss().
     */
    private LotteryDismissListener dismissListener;
    private MaskLiveViewModel partyManager;
    private TextView openBoxButton, luckyNumsText, lotteryTipText;
    private ImageView backButton, ruleButton;
    private RecyclerView prizeRecyclerView;
    private LivePreviewPrizeListAdapter prizeAdapter;
    private LinearLayout recordLayout, knapsackLayout;
    /**
     * Package-private list that loadGiftBoxInfo appends the server's prizes to before telling
     * prizeAdapter to refresh.
     */
    List<LiveGiftInfo> giftList;
    /**
     * Both dialogs are created on first use and reused for later draws.
     */
    private LotteryResultDialog resultDialog;
    private LotterySvgaDialogFragment svgaDialog;
    private MaskPartyRoom partyRoom;
    private String mpid;
    private View loadingView;
    private boolean hasDrawn = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy drops its pending
     * draw.
     */
    private final Handler lotteryHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_gift_lottery;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        // Full-width sheet pinned to the bottom, as tall as its content, sliding in with the
        // bottomToTopAnim style.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the view model is missing, partyRoom and mpid stay null and no room info is
        // requested, but the prize list and box info still load.
        partyManager = MaskLiveViewModel.get(getActivity(), MaskLiveViewModel.class);
        if (partyManager != null) {
            partyRoom = partyManager.getPartyRoom();
            // mpid is the room's mpid as a string, or null when the view model holds no room.
            mpid = partyRoom == null ? null : String.valueOf(partyRoom.getMpid());
            partyManager.requestRoomInfo();
        }
        // Must run before loadGiftBoxInfo, whose callback adds to giftList and notifies
        // prizeAdapter.
        initPrizeList();

        backButton = mRootView.findViewById(R.id.iv_live_dialog_back);
        ruleButton = mRootView.findViewById(R.id.iv_live_lottery_rule);
        openBoxButton = mRootView.findViewById(R.id.tv_gift_box_open);
        luckyNumsText = mRootView.findViewById(R.id.tv_lottery_nums);
        lotteryTipText = mRootView.findViewById(R.id.tv_lottery_tip);
        recordLayout = mRootView.findViewById(R.id.ll_lottery_record);
        knapsackLayout = mRootView.findViewById(R.id.ll_lottery_knapsack);
        loadingView = mRootView.findViewById(R.id.loading);

        backButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        openBoxButton.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        knapsackLayout.setOnClickListener(this);
        setOnClickListener(R.id.tv_recharge, this);
        //抽奖说明
        lotteryTipText.setText(AppConfig.getInstance().getConfig().getLotteryDes());
        loadGiftBoxInfo();
    }

    //初始化抽奖展示的奖品信息
    private void initPrizeList() {
        giftList = new ArrayList<>();
        prizeRecyclerView = mRootView.findViewById(R.id.rv_preview_prize);
        prizeRecyclerView.setHasFixedSize(true);
        float spacing = 8f;
        ItemDecoration decoration = new ItemDecoration(mContext, 0, spacing, 0);
        prizeRecyclerView.addItemDecoration(decoration);
        // Prizes scroll in one horizontal row, not reversed.
        prizeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        prizeAdapter = new LivePreviewPrizeListAdapter(giftList);
        prizeRecyclerView.setAdapter(prizeAdapter);
    }

    //加载礼盒抽奖信息
    private void loadGiftBoxInfo() {
        loadingView.setVisibility(View.VISIBLE);
        ImApi.getGiftBoxInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info array leaves the count text and prize strip
                // unchanged; only the first info entry is parsed.
                if (code == 0 && info.length > 0) {
                    LiveGiftBoxPageInfo pageInfo = JSON.parseObject(info[0], LiveGiftBoxPageInfo.class);
                    // The count is shown as the number followed by 张拆拆卡, e.g. 3 becomes "3张拆拆卡";
                    // startLottery later compares this exact text.
                    luckyNumsText.setText(pageInfo.getLucky_nums() + "张拆拆卡");
                    if (pageInfo.getLuck_gift() != null) {
                        // Prizes are appended without clearing giftList; this request is made
                        // once, from onActivityCreated.
                        giftList.addAll(pageInfo.getLuck_gift());
                        prizeAdapter.notifyReclyDataChange();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (loadingView != null) {
                    // Hides the spinner shown at the start of the request; INVISIBLE keeps its
                    // space in the layout.
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //开始抽奖
    private void startLottery() {
        // The count is read back from the label, so only a label of exactly "0张拆拆卡" blocks the
        // draw; for example, after a draw returns lucky_nums 0, the next tap only shows the toast.
        if (luckyNumsText.getText().toString().equals("0张拆拆卡")) {
            ToastUtil.showToast("赠送欢乐礼盒获得拆拆卡");
        } else {
            if (svgaDialog == null) {
                svgaDialog = new LotterySvgaDialogFragment();
            }
            // The listener is replaced on every draw, and the reused animation dialog loads its
            // animation only once it reports it is ready.
            svgaDialog.setListener(new LotterySvgaDialogFragment.SvgaListener() {
                @Override
                public void onReady() {
                    svgaDialog.loadLotterySvga();
                }
            });
            svgaDialog.showDialog(getActivity().getSupportFragmentManager());
            // The draw request starts 1200 ms after the animation dialog is shown, so the
            // animation plays before the result arrives. The Runnable is removed on destroy,
            // so it does not run after the fragment is gone.
            lotteryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLotteryResult();
                }
            }, 1200);
        }
    }

    //请求拆礼盒结果
    private void requestLotteryResult() {

        // The animation dialog is closed on every success callback, even with a nonzero code, and
        // on error too, so it does not stay up after a reply.
        ImApi.giftBoxLottery("1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                svgaDialog.stopAndDismiss();
                // As in loadGiftBoxInfo, only a zero code with at least one info entry counts as a
                // draw; the first entry holds both the prize and the remaining card count.
                if (code == 0 && info.length > 0) {
                    // Set only after a successful draw. onDismiss fires the dialog's dismiss listener
                    // only when this is true, so closing without drawing notifies nobody.
                    hasDrawn = true;
                    LiveGiftLotteryResultInfo resultInfo = JSON.parseObject(info[0], LiveGiftLotteryResultInfo.class);
                    showResult(resultInfo);
                    // Refreshing the label from the result lets the next startLottery check see
                    // the new count.
                    luckyNumsText.setText(resultInfo.getLucky_nums() + "张拆拆卡");
                }
            }

            @Override
            public void onError() {
                super.onError();
                svgaDialog.stopAndDismiss();
            }

            // Left empty because this request shows no loading view to hide.
            @Override
            public void onFinish() {

            }
        });
    }

    //展示拆礼盒结果
    private void showResult(LiveGiftLotteryResultInfo resultInfo) {
        // The result dialog is reused; setResult and setResultListener replace the previous draw's
        // values before each show.
        if (resultDialog == null) {
            resultDialog = new LotteryResultDialog();
        }
        resultDialog.setResult(resultInfo);
        resultDialog.setResultListener(new LotteryResultDialog.ResultListener() {
            @Override
            public void onLookGift() {
                MaskGiftLotteryDialogFragment.this.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }

            @Override
            public void onOpenNext() {
                // Starts the next draw from inside the result dialog, through the same card-count
                // check as the open button.
                startLottery();
            }

            @Override
            public void onShown() {
                // The prize reveal starts only once the result dialog reports it is on screen.
                resultDialog.showLuckGift();
            }
        });
        resultDialog.showDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onClick(View view) {
        // Every button goes through the superclass canClick() gate first.
        if (!canClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_gift_box_open) {
            startLottery();
        } else if (id == R.id.iv_live_dialog_back) {
            dismiss();
        } else if (id == R.id.iv_live_lottery_rule) {
            showRuleDialog();
        } else if (id == R.id.ll_lottery_record) {
            showRecordDialog();
        } else if (id == R.id.ll_lottery_knapsack) {
            // Same as the result dialog's look-gift action: close this panel, then tell the owner
            // through LotteryDismissListener.
            dismiss();
            if (dismissListener != null) {
                dismissListener.onDismissed();
            }
        }
    }

    //拆礼盒抽奖规则
    private void showRuleDialog() {
        LotteryRuleDialogFragment fragment = new LotteryRuleDialogFragment();
        // The rules are a web page on the configured host, handed to the rule dialog under the
        // "url" argument key.
        String url = AppConfig.HOST + "appapi/page/detail?id=10";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragment.showDialog(getActivity().getSupportFragmentManager());
    }

    //拆礼盒记录
    private void showRecordDialog() {
        // A new record dialog is created on each tap.
        new LotteryRecordDialogFragment()
                .showDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog's dismiss listener is cleared after its first use, so it fires at most once.
        if (super.dismissListener != null && hasDrawn) {
            super.dismissListener.onDismiss();
        }
        super.dismissListener = null;
        super.onDismiss(dialog);
    }

    public void setDismissListener(LotteryDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDestroy() {
        // Clears the owner's listener, drops a delayed draw that has not started yet, and cancels
        // both requests by the names giftBoxLottery and getGiftBoxInfo.
        dismissListener = null;
        lotteryHandler.removeCallbacksAndMessages(null);
        ImApi.cancelRequest("giftBoxLottery");
        ImApi.cancelRequest("getGiftBoxInfo");
        mContext = null;
        super.onDestroy();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Implemented by the owner to react when the user leaves the panel to look at gifts.
     */
    public interface LotteryDismissListener {
        void onDismissed();
    }
}
