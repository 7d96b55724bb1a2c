/*
 * Shows a bottom sheet for opening gift boxes. On creation it loads the remaining card count and a
 * horizontal prize preview from the server, and the open button runs a draw. A draw first shows an
 * animation dialog, waits 1200 ms, then requests the result, dismisses the animation and shows a
 * result dialog. That dialog's buttons either start the next draw or close this sheet and call the
 * finish listener. The remaining count is kept only as the text of lotteryNumsText, which
 * startLottery reads back to decide whether a draw may start.
 */
package com.pelbelia.live.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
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
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.live.chat.manager.WheatSeatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 开宝箱
 */
public class LiveGiftLotteryDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private ImageView backButton;
    private ImageView ruleButton;
    private RecyclerView prizeList;
    private TextView openBoxButton;
    private TextView lotteryNumsText;
    private TextView tipText;
    private LinearLayout recordLayout;
    private LinearLayout knapsackLayout;
    private View loadingView;
    private WheatSeatManager liveViewModel;
    private LivePreviewPrizeListAdapter prizeAdapter;
    /**
     * Backing list shared with prizeAdapter; loadLotteryInfo fills it in place so the adapter sees
     * the new items without being replaced.
     */
    List<LiveGiftInfo> prizes;
    private LiveBean liveBean;
    private String uid;
    private LotteryFinishListener finishListener;
    /**
     * Once set by a successful draw it stays true for the rest of this fragment's life.
     */
    private boolean hasDrawn = false;
    private LotteryResultDialog resultDialog;
    private LotterySvgaDialogFragment svgaDialog;
    /**
     * Bound to the main looper so the delayed draw request runs on the UI thread, where it touches
     * views and shows dialogs; onDestroy clears its queue.
     */
    private final Handler lotteryHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_gift_lottery;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    /**
     * Anchors the sheet to the bottom of the screen at full width, with height following its
     * content, and slides it in with the bottom-to-top animation.
     */
    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The seat manager may be absent, in which case liveBean and uid stay null and the rest of
        // setup still runs.
        liveViewModel = LiveObserver.obtain(getActivity(), WheatSeatManager.class);
        if (liveViewModel != null) {
            liveBean = liveViewModel.getLiveBean();
            uid = liveBean == null ? null : liveBean.getUid();
            liveViewModel.getPresenter();
        }
        // Runs before loadLotteryInfo so the list and adapter exist by the time the server
        // response appends prizes.
        initPrizeList();
        backButton = (ImageView) mRootView.findViewById(R.id.iv_live_dialog_back);
        ruleButton = (ImageView) mRootView.findViewById(R.id.iv_live_lottery_rule);
        openBoxButton = (TextView) mRootView.findViewById(R.id.tv_gift_box_open);
        lotteryNumsText = (TextView) mRootView.findViewById(R.id.tv_lottery_nums);
        tipText = (TextView) mRootView.findViewById(R.id.tv_lottery_tip);
        recordLayout = (LinearLayout) mRootView.findViewById(R.id.ll_lottery_record);
        knapsackLayout = (LinearLayout) mRootView.findViewById(R.id.ll_lottery_knapsack);
        loadingView = mRootView.findViewById(R.id.loading);

        backButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        openBoxButton.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        knapsackLayout.setOnClickListener(this);
        setOnClickListener(R.id.tv_recharge, this);

        // The tip text comes from the app-wide config, not from this dialog's own request.
        tipText.setText(AppConfig.getInstance().getConfig().getLotteryDes());

        loadLotteryInfo();
    }

    private void initPrizeList() {
        prizes = new ArrayList<>();
        prizeList = (RecyclerView) mRootView.findViewById(R.id.rv_preview_prize);
        prizeList.setHasFixedSize(true);
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 8, 0);
        prizeList.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        prizeList.setLayoutManager(layoutManager);

        prizeAdapter = new LivePreviewPrizeListAdapter(prizes);
        prizeList.setAdapter(prizeAdapter);
    }

    /**
     * Called from onActivityCreated; prizes are appended to the existing list with addAll. Only
     * code 0 with at least one element parses info[0]; any other response leaves the count label
     * and list unchanged. onFinish hides the loading view whether or not the call succeeded, and
     * it checks for null first.
     */
    private void loadLotteryInfo() {
        loadingView.setVisibility(View.VISIBLE);
        ImApi.getGiftBoxInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        LiveGiftBoxPageInfo lotteryInfo = JSON.parseObject(info[0], LiveGiftBoxPageInfo.class);
                        // The count is shown as the number followed by the card label, e.g. 3
                        // becomes "3张拆拆卡"; startLottery compares against exactly this format.
                        lotteryNumsText.setText(lotteryInfo.getLucky_nums() + "张拆拆卡");
                        if (lotteryInfo.getLuck_gift() != null) {
                            prizes.addAll(lotteryInfo.getLuck_gift());
                            prizeAdapter.notifyReclyDataChange();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void startLottery() {
        // The count is read back from the label: only the exact zero text blocks the draw and
        // shows a hint to send gift boxes for cards, and any other text lets the draw go ahead.
        if (lotteryNumsText.getText().toString().equals("0张拆拆卡")) {
            ToastUtil.showToast("赠送欢乐礼盒获得拆拆卡");
        } else {
            //加载动画
            if (svgaDialog == null) {
                svgaDialog = new LotterySvgaDialogFragment();
            }
            svgaDialog.setListener(new LotterySvgaDialogFragment.SvgaListener() {
                @Override
                public void onReady() {
                    svgaDialog.loadLotterySvga();
                }
            });
            svgaDialog.showDialog(getActivity().getSupportFragmentManager());
            // The request is delayed 1200 ms after the animation dialog is shown; onDestroy
            // removes this runnable so it cannot fire after the fragment is destroyed.
            lotteryHandler.postDelayed(new Runnable() {
                public void run() {
                    requestLottery();
                }
            }, 1200);
        }
    }

    /**
     * Asks for one draw with the argument "1". The animation is stopped on every success callback
     * before the code is checked, and on error, so it goes away whatever the outcome. Only code 0
     * with a non-empty info array shows a result and updates the count label from the server's
     * returned count.
     */
    private void requestLottery() {
        ImApi.giftBoxLottery("1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                svgaDialog.stopAndDismiss();
                if (code == 0) {
                    if (info.length > 0) {
                        // Marks that at least one draw succeeded; onDismiss only notifies
                        // dismissListener when this is set.
                        hasDrawn = true;
                        LiveGiftLotteryResultInfo resultInfo = JSON.parseObject(info[0], LiveGiftLotteryResultInfo.class);
                        showResult(resultInfo);
                        lotteryNumsText.setText(resultInfo.getLucky_nums() + "张拆拆卡");
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                svgaDialog.stopAndDismiss();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The result dialog is reused across draws: each call replaces its result and listener before
     * showing it. onShown starts the prize display once the dialog is up. onOpenNext goes back
     * through startLottery, so the zero-card check applies again. onLookGift closes this sheet and
     * notifies finishListener.
     */
    private void showResult(LiveGiftLotteryResultInfo r) {
        if (resultDialog == null) {
            resultDialog = new LotteryResultDialog();
        }
        resultDialog.setResult(r);
        resultDialog.setResultListener(new LotteryResultDialog.ResultListener() {
            @Override
            public void onLookGift() {
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }

            @Override
            public void onOpenNext() {
                startLottery();
            }

            @Override
            public void onShown() {
                resultDialog.showLuckGift();
            }
        });

        resultDialog.showDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_gift_box_open) {
            startLottery();
        } else if (id == R.id.iv_live_dialog_back) {
            dismiss();
        } else if (id == R.id.iv_live_lottery_rule) {
            showRuleDialog();
        } else if (id == R.id.ll_lottery_record) {
            showRecordDialog();
        } else if (id == R.id.ll_lottery_knapsack) {
            dismiss();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    private void showRuleDialog() {
        LotteryRuleDialogFragment fragment = new LotteryRuleDialogFragment();
        // The rule page URL is built from the configured host and passed to the rule dialog under
        // the "url" key.
        String url = AppConfig.HOST + "appapi/page/detail?id=10";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragment.showDialog(getActivity().getSupportFragmentManager());
    }

    private void showRecordDialog() {
        LotteryRecordDialogFragment fragment = new LotteryRecordDialogFragment();
        fragment.showDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The inherited dismiss listener is told only after a draw has succeeded. It is cleared
        // before super.onDismiss, so a later dismiss does not call it again.
        if (dismissListener != null && hasDrawn) {
            dismissListener.onDismiss();
        }
        dismissListener = null;
        super.onDismiss(dialog);
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    /**
     * The listener is called only when the sheet closes through the backpack entry or the result
     * dialog's view-gift action, not on other dismissals.
     */
    public void setOnFinishListener(LotteryFinishListener listener) {
        finishListener = listener;
    }

    public interface LotteryFinishListener {
        void onFinish();
    }

    @Override
    public void onDestroy() {
        // Clears the listener and the pending runnable first so no callback or delayed draw
        // reaches this fragment after destruction, then cancels both server calls by name.
        finishListener = null;
        lotteryHandler.removeCallbacksAndMessages(null);
        ImApi.cancelRequest("giftBoxLottery");
        ImApi.cancelRequest("getGiftBoxInfo");
        mContext = null;
        super.onDestroy();
    }
}
