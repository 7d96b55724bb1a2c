/*
 * Shows a bottom sheet for sending gifts in a mask party room, with two tabs that share one send
 * button: a gift list loaded from the server and a backpack of gifts the user owns. The visibility
 * of giftViewPager doubles as the tab state, VISIBLE meaning the list tab and INVISIBLE the
 * backpack tab, and clicks and network callbacks branch on it. Picking a gift in either pager
 * calls back into this fragment, which records the choice, resets the count to one and enables
 * sending. A successful send broadcasts a gift message through the room's gift handler, and for
 * type 0 gifts swaps in a combo button with a five-second countdown driven by a Handler.
 */
package com.pelbelia.masklive.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.ChatGiftBean;
import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.dialog.RechargeDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.adapter.ChatGiftCountAdapter;
import com.pelbelia.im.adapter.ChatGiftKnapsackPagerAdapter;
import com.pelbelia.im.adapter.ChatGiftPagerAdapter;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.live.viewmodel.MaskLiveViewModel;
import com.pelbelia.masklive.chat.handler.GiftHandler;
import com.pelbelia.masklive.socket.SocketDispatcher;
import com.pelbelia.masklive.bean.MaskPartyRoom;
import com.pelbelia.masklive.bean.MaskRole;

import java.util.Arrays;
import java.util.List;

public class MaskGiftDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<String>, ChatGiftKnapsackPagerAdapter.OnKnapsackGiftSelectedListener, ChatGiftPagerAdapter.PagerGiftSelectListener {

    /**
     * Notified when the user taps the coin balance or the recharge label; cleared in onDestroy so
     * the host is not held after the dialog goes away.
     */
    private MaskGiftDialogFragment.OnRechargeListener rechargeListener;
    private TextView coinText;
    /**
     * Shows the remaining combo seconds, such as "5s", on the combo send button.
     */
    private TextView lianText;
    /**
     * Shown only while the selected list gift has status 2; tapping it opens the lottery dialog.
     */
    private ImageView lotteryIcon;
    private TextView knapsackTab;
    private TextView listTab;

    /**
     * Progress views for the gift list and backpack requests, hidden in each request's onFinish
     * whether it succeeded or not.
     */
    private View loadingGifts;
    private View loadingKnapsack;
    private ViewPager giftViewPager;
    private ViewPager knapsackViewPager;
    private RadioGroup giftIndicators;
    private RadioGroup knapsackIndicators;
    /**
     * Shown in place of the backpack pager when the backpack request fails or returns nothing.
     */
    private View emptyView;
    private View arrowView;
    private View sendButton;
    /**
     * Holds the normal send button and count chooser; it swaps places with lianSendButton while a
     * combo countdown runs.
     */
    private View sendGroup;
    private View lianSendButton;
    private TextView chooseCountButton;
    /**
     * Recreated on each tap of the count chooser and dismissed when a count is picked or in
     * onDestroy.
     */
    private PopupWindow countPopup;
    /**
     * Count as a string, sent to the server unchanged and parsed to an int only for the backpack
     * stock check; it resets to "1" whenever a new gift is picked.
     */
    private String sendCount = "1";

    private ChatGiftPagerAdapter giftPagerAdapter;
    private ChatGiftKnapsackPagerAdapter knapsackAdapter;


    private MaskLiveViewModel maskLiveModel;
    private MaskPartyRoom partyRoom;
    private GiftHandler giftSendListener;
    /**
     * Both send callbacks are created on first use and reused for later sends.
     */
    private HttpCallback sendGiftCallback;
    private HttpCallback knapsackSendCallback;

    /**
     * Seconds left in the combo window; decremented once per handler tick and reset to 5 by
     * startLianCountdown.
     */
    private int countdownSeconds;
    private Handler countdownHandler;
    /**
     * Selections for the two tabs are kept apart, so switching tabs does not drop the other tab's
     * choice, though a backpack reload clears selectedKnapsackGift.
     */
    private ChatGiftBean selectedGift;
    private LiveGiftInfo selectedKnapsackGift;
    private int sentKnapsackGiftType;
    private String maskPartyId;
    private Drawable sendBackground;
    private Drawable sendBackgroundLian;
    /**
     * True while the combo button is showing; it stops startLianCountdown from swapping the views
     * again on each repeated send.
     */
    private boolean countingDown;
    /**
     * Must be set through setRole before any send, because both send methods call role.getUid()
     * without a null check.
     */
    private MaskRole role;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_gift_mask;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        // Anchors the dialog to the bottom at full width with height set by content, so it opens
        // as a sheet sliding up.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setRole(MaskRole role) {
        this.role = role;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When no view model is found, partyRoom stays null and both send methods return early
        // without a request.
        maskLiveModel = MaskLiveViewModel.get(getActivity(), MaskLiveViewModel.class);
        if (null != maskLiveModel) {
            partyRoom = maskLiveModel.getPartyRoom();
            // The party id is kept as a string because it is passed to sendGiftMessage with each
            // broadcast.
            maskPartyId = partyRoom == null ? null : String.valueOf(partyRoom.getMpid());
            SocketDispatcher dispatcher = maskLiveModel.getLiveSession();
            giftSendListener = dispatcher == null ? null : dispatcher.getGiftHandler();
        }

        //礼物框UI
        coinText = (TextView) mRootView.findViewById(R.id.coin);
        lotteryIcon = (ImageView) mRootView.findViewById(R.id.iv_gift_lottery);
        knapsackTab = (TextView) mRootView.findViewById(R.id.tv_layout_gift_knapsack);
        listTab = (TextView) mRootView.findViewById(R.id.tv_layout_gift_list);
        // The list tab starts selected, matching the initial visibility where the gift pager is
        // shown and the backpack pager is hidden.
        listTab.setSelected(true);
        knapsackTab.setSelected(false);

        loadingGifts = mRootView.findViewById(R.id.loading1);
        loadingKnapsack = mRootView.findViewById(R.id.loading2);
        emptyView = mRootView.findViewById(R.id.v_empty);
        arrowView = mRootView.findViewById(R.id.arrow);
        sendButton = mRootView.findViewById(R.id.btn_send);
        sendGroup = mRootView.findViewById(R.id.btn_send_group);
        lianSendButton = mRootView.findViewById(R.id.btn_send_lian);
        chooseCountButton = (TextView) mRootView.findViewById(R.id.btn_choose);
        lianText = (TextView) mRootView.findViewById(R.id.lian_text);
        // Two backgrounds for the send button: sendBackgroundLian is used when the chosen gift has
        // type 1 and the count chooser is hidden, sendBackground otherwise.
        sendBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_gift_send);
        sendBackgroundLian = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_gift_send_2);

        //礼物框[列表部分]
        giftViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager1);
        // Keeping up to five pages on each side alive avoids rebuilding gift pages while swiping.
        giftViewPager.setOffscreenPageLimit(5);
        giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Moves the page indicator with the pager; the child at index i is the RadioButton
                // added for page i in showGiftList.
                if (giftIndicators != null) {
                    ((RadioButton) giftIndicators.getChildAt(i)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //礼物框[背包部分]
        knapsackViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager2);
        knapsackViewPager.setOffscreenPageLimit(5);
        knapsackViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Same indicator sync for the backpack pager, relying on showKnapsackGifts adding
                // exactly one RadioButton per page.
                if (knapsackIndicators != null) {
                    ((RadioButton) knapsackIndicators.getChildAt(i)).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        giftIndicators = (RadioGroup) mRootView.findViewById(R.id.radio_group1);
        knapsackIndicators = (RadioGroup) mRootView.findViewById(R.id.radio_group2);

        sendButton.setOnClickListener(this);
        lianSendButton.setOnClickListener(this);
        chooseCountButton.setOnClickListener(this);
        coinText.setOnClickListener(this);
        lotteryIcon.setOnClickListener(this);
        knapsackTab.setOnClickListener(this);
        listTab.setOnClickListener(this);
        // The recharge label is wired through the base class helper by id, while the other views
        // get the listener directly.
        setOnClickListener(R.id.tv_recharge, this);

        // One tick per second, using message what 100, counts down the combo window. From 5, ticks
        // show 4s, 3s, 2s and 1s, and the fifth tick reaches 0 and calls resetSendState, which
        // stops reposting and restores the normal send button.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdownSeconds--;
                if (countdownSeconds == 0) {
                    resetSendState();
                } else {
                    if (lianText != null) {
                        lianText.setText(countdownSeconds + "s");
                        // Reposting only while the handler is still set lets onDestroy end the
                        // loop by nulling it.
                        if (countdownHandler != null) {
                            countdownHandler.sendEmptyMessageDelayed(100, 1000);
                        }
                    }
                }
            }
        };

        // Only the gift list is fetched up front; the backpack is fetched when its tab is opened.
        loadGiftList();
    }

    private void loadGiftList() {
        // The list request returns the gift list and the coin balance in one JSON object in
        // info[0]; a non-zero code or empty info leaves the pager empty.
        ImApi.getGiftList(CommonConstants.MASK_GIFT_TYPE, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<ChatGiftBean> list = JSON.parseArray(obj.getString("list"), ChatGiftBean.class);
                    showGiftList(list);
                    coinText.setText(obj.getString("coin"));
                }
            }

            @Override
            public void onFinish() {
                if (loadingGifts != null) {
                    loadingGifts.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void loadKnapsackList() {
        // Clears the backpack selection and disables sending before reloading, since a fresh
        // adapter has nothing selected.
        selectedKnapsackGift = null;
        updateKnapsackSendState();

        knapsackViewPager.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingKnapsack.setVisibility(View.VISIBLE);
        ImApi.getKnapsackGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The user may have gone back to the list tab while the request was running; the
                // result is then dropped so the backpack views do not show over the list.
                if (giftViewPager.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (code == 0 && info.length > 0) {
                    knapsackViewPager.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Each element of info is one gift's JSON text; Arrays.toString wraps them in
                    // brackets joined by ", ", so {"{...}","{...}"} becomes "[{...}, {...}]", a
                    // JSON array that parses into the list.
                    List<LiveGiftInfo> list = JSON.parseArray(Arrays.toString(info), LiveGiftInfo.class);
                    showKnapsackGifts(list);
                } else {
                    knapsackViewPager.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (giftViewPager.getVisibility() == View.VISIBLE) {
                    return;
                }
                knapsackViewPager.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }


            @Override
            public void onFinish() {
                if (loadingKnapsack != null) {
                    loadingKnapsack.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void showKnapsackGifts(List<LiveGiftInfo> list) {
        // A new adapter replaces the old one on each reload, and the indicators are cleared first
        // so there is one RadioButton per page.
        knapsackAdapter = new ChatGiftKnapsackPagerAdapter(mContext, list);
        knapsackAdapter.setGiftSelectListener(this);
        knapsackViewPager.setAdapter(knapsackAdapter);
        knapsackIndicators.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int size = knapsackAdapter.getCount();
        RadioButton indicator;
        for (int i = 0; i < size; i++) {
            indicator = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, knapsackIndicators, false);
            // Indicator ids count up from 10000 by page, so page 0 gets 10000, page 1 gets 10001.
            indicator.setId(i + 10000);
            if (i == 0) {
                indicator.setChecked(true);
            }
            knapsackIndicators.addView(indicator);
        }
    }

    private void showGiftList(List<ChatGiftBean> list) {
        // Called once per loadGiftList, so unlike the backpack version the indicator group is not
        // cleared first.
        giftPagerAdapter = new ChatGiftPagerAdapter(mContext, CommonConstants.MASK_GIFT_TYPE, list);
        giftPagerAdapter.setGiftSelectListener(this);
        giftViewPager.setAdapter(giftPagerAdapter);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        int size = giftPagerAdapter.getCount();
        RadioButton indicator;
        for (int i = 0; i < size; i++) {
            indicator = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, giftIndicators, false);
            indicator.setId(i + 10000);
            if (i == 0) {
                indicator.setChecked(true);
            }
            giftIndicators.addView(indicator);
        }
    }

    @Override
    public void onDestroy() {
        // Stops pending countdown ticks, cancels the four requests by tag and frees adapters so no
        // callback touches views after the fragment is gone.
        rechargeListener = null;
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        if (countPopup != null) {
            countPopup.dismiss();
        }
        ImApi.cancelRequest("getGiftList");
        ImApi.cancelRequest("sendGift");
        ImApi.cancelRequest("getKnapsackGiftList");
        ImApi.cancelRequest("sendMaskLiveKnapsackGift");
        if (giftPagerAdapter != null) {
            giftPagerAdapter.releaseAdapters();
        }
        if (knapsackAdapter != null) {
            knapsackAdapter.releaseAdapters();
        }
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The normal and combo buttons share one path; which send runs depends on which tab is
        // showing, not on which button was tapped.
        if (id == R.id.btn_send || id == R.id.btn_send_lian) {
            if (giftViewPager.getVisibility() == View.VISIBLE) {
                sendGift();
            } else {
                sendKnapsackGift();
            }
        } else if (id == R.id.btn_choose) {
            showCountPopup();
        } else if (id == R.id.coin || id == R.id.tv_recharge) {
            if (!canClick()) {
                return;
            }
            onRechargeRequested();
        } else if (id == R.id.iv_gift_lottery) {//抽奖
            if (!canClick()) {
                return;
            }
            MaskGiftLotteryDialogFragment fragment = new MaskGiftLotteryDialogFragment();
            // Two dismiss hooks: the lottery's own listener always opens the backpack tab, while
            // the generic one only reloads it when the backpack tab is already showing, so a new
            // lottery prize appears.
            fragment.setDismissListener(new MaskGiftLotteryDialogFragment.LotteryDismissListener() {
                @Override
                public void onDismissed() {
                    showKnapsackTab();
                }
            });
            fragment.setOnDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    if (giftViewPager.getVisibility() == View.INVISIBLE) {
                        showKnapsackTab();
                    }
                }
            });
            fragment.showDialog(getActivity().getSupportFragmentManager());
        } else if (id == R.id.tv_layout_gift_list) {
            // Tab switches go through ClickUtils throttling; the backpack tab uses a 1000 ms
            // window because each switch starts a network reload.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            showGiftTab();
        } else if (id == R.id.tv_layout_gift_knapsack) {
            if (!ClickUtils.isFastClickWithin(1000)) {
                return;
            }
            showKnapsackTab();
        }
    }

    private void showGiftTab() {
        // Acts only when the backpack tab is showing; the send button is enabled again from the
        // list selection, which was kept while on the other tab.
        if (giftViewPager.getVisibility() == View.INVISIBLE) {
            updateGiftSendState();

            knapsackViewPager.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.GONE);
            knapsackIndicators.setVisibility(View.GONE);

            giftViewPager.setVisibility(View.VISIBLE);
            giftIndicators.setVisibility(View.VISIBLE);

            listTab.setSelected(true);
            knapsackTab.setSelected(false);
        }
    }

    private void showKnapsackTab() {
        // The view swap only happens when coming from the list tab, but the backpack reloads every
        // time, so calling this on the backpack tab refreshes it.
        if (giftViewPager.getVisibility() == View.VISIBLE) {

            giftViewPager.setVisibility(View.INVISIBLE);
            giftIndicators.setVisibility(View.GONE);
            knapsackIndicators.setVisibility(View.VISIBLE);

            listTab.setSelected(false);
            knapsackTab.setSelected(true);
        }
        loadKnapsackList();
    }

    private void onRechargeRequested() {
        if (rechargeListener != null) {
            rechargeListener.onRecharge();
        }
    }

    private void showCountPopup() {
        View countView = LayoutInflater.from(mContext).inflate(R.layout.view_gift_count, null);
        RecyclerView recyclerView = (RecyclerView) countView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Reverse layout stacks the count items from the bottom, next to the chooser the popup is
        // shown beside.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        ChatGiftCountAdapter countAdapter = new ChatGiftCountAdapter(mContext);
        countAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(countAdapter);
        countPopup = new PopupWindow(
                countView,
                DensityUtils.dp2px(70),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        // A background drawable is set so outside touches and back presses can close the focusable
        // popup.
        countPopup.setBackgroundDrawable(new ColorDrawable());
        countPopup.setOutsideTouchable(true);
        countPopup.showAtLocation(chooseCountButton, Gravity.BOTTOM | Gravity.RIGHT,
                DensityUtils.dp2px(70),
                DensityUtils.dp2px(40)
        );
    }

    private void dismissCountPopup() {
        if (countPopup != null) {
            countPopup.dismiss();
        }
    }

    @Override
    public void onItemClick(String count, int position) {
        // The picked count is kept until another gift is selected, which resets it to "1".
        sendCount = count;
        chooseCountButton.setText(count);
        dismissCountPopup();
    }

    @Override
    public void onGiftSelected(ChatGiftBean bean) {
        selectedGift = bean;
        if (bean.getStatus() == 2) {//抽奖礼物
            lotteryIcon.setVisibility(View.VISIBLE);
        } else {
            lotteryIcon.setVisibility(View.INVISIBLE);
        }
        // A new selection cancels any running combo and brings back the normal send button, so the
        // combo never carries over to another gift.
        resetSendState();
        updateGiftSendState();
        if (!"1".equals(sendCount)) {
            sendCount = "1";
            chooseCountButton.setText("1");
        }
        // The visibility checks make each toggle run only on a change, so picking several gifts of
        // the same type in a row leaves the views alone.
        if (bean.getType() == 1) {
            if (chooseCountButton != null && chooseCountButton.getVisibility() == View.VISIBLE) {
                chooseCountButton.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
                sendButton.setBackground(sendBackgroundLian);
            }
        } else {
            if (chooseCountButton != null && chooseCountButton.getVisibility() != View.VISIBLE) {
                chooseCountButton.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                sendButton.setBackground(sendBackground);
            }
        }
    }

    @Override
    public void onGiftSelected(LiveGiftInfo liveGiftInfo) {
        // Mirrors the list handler for backpack items, minus the lottery icon check.
        selectedKnapsackGift = liveGiftInfo;
        resetSendState();
        updateKnapsackSendState();
        if (!"1".equals(sendCount)) {
            sendCount = "1";
            chooseCountButton.setText("1");
        }
        if (liveGiftInfo.getType() == 1) {
            if (chooseCountButton != null && chooseCountButton.getVisibility() == View.VISIBLE) {
                chooseCountButton.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
                sendButton.setBackground(sendBackgroundLian);
            }
        } else {
            if (chooseCountButton != null && chooseCountButton.getVisibility() != View.VISIBLE) {
                chooseCountButton.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                sendButton.setBackground(sendBackground);
            }
        }
    }

    /**
     * Both update methods drive the same sendButton, each from its own tab's selection; the caller
     * picks the one for the tab that is showing.
     */
    private void updateGiftSendState() {
        if (selectedGift != null) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    private void updateKnapsackSendState() {
        if (selectedKnapsackGift != null) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }


    public void sendGift() {

        // Throws NullPointerException if setRole was never called; with no room, no selected gift
        // or an empty uid, the tap does nothing.
        String sid = role.getUid();

        if (partyRoom == null
                || selectedGift == null
                || StringUtils.isEmpty(sid)) {
            return;
        }
        if (sendGiftCallback == null) {
            sendGiftCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            String coin = obj.getString("coin");
                            String tokenId = obj.getString("gifttoken");
                            if (giftSendListener != null) {
                                // The server returns a gift token, which is broadcast to the room
                                // with the gift type and party id; refreshUserInfo and the coin
                                // text then pick up the new balance.
                                giftSendListener.sendGiftMessage(selectedGift.getType(), tokenId, maskPartyId);
                            }
                            AppConfig.getInstance().refreshUserInfo();
                            if (coinText != null) {
                                coinText.setText(coin);
                            }
                            // Only type 0 gifts open the combo window; other types leave the
                            // normal send button as it is.
                            if (selectedGift.getType() == 0) {
                                startLianCountdown();
                            }
                        }
                    } else if (code == 1008) {//请求充值
                        // Code 1008 cancels any combo and opens the recharge dialog instead of
                        // showing the server message.
                        resetSendState();
                        showRechargeDialog();
                    } else {
                        resetSendState();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                }
            };
        }


        // The gift id is parsed from its string form here; the current sendCount string is passed
        // unchanged.
        ImApi.sendPartyGift(sid, sid, Integer.parseInt(selectedGift.getId()), sendCount, sendGiftCallback);
    }


    private void showRechargeDialog() {
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        // The recharge dialog is shown only while the fragment still has a fragment manager, so a
        // late response after detaching does nothing.
        if (getFragmentManager() != null) {
            fragment.setType(2);
            fragment.show(getFragmentManager(), "RechargeDialogFragment");
        }
    }

    private void sendKnapsackGift() {

        // Same preconditions as sendGift, with the role uid sent as the first request argument.
        String mpid = role.getUid();
        if (partyRoom == null
                || selectedKnapsackGift == null
                || StringUtils.isEmpty(mpid)) {
            return;
        }
        // Stock check before sending: with nums "3" and count "10", 3 < 10 so a toast is shown and
        // no request is made.
        int knapsackCount = Integer.valueOf(selectedKnapsackGift.getNums());
        int giftCount = Integer.valueOf(sendCount);
        if (knapsackCount < giftCount) {
            ToastUtil.showToast("背包礼物数量不足");
            return;
        }
        // Callbacks are created once and reused. The knapsack callback uses the gift type recorded
        // when the request was sent, so a selection change or reload while a request is in flight
        // does not affect which gift type is broadcast.
        if (knapsackSendCallback == null) {
            knapsackSendCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            String tokenId = obj.getString("gifttoken");
                            String giftId = obj.getString("giftid");
                            // giftnums in the response is the remaining stock for that gift after
                            // the send.
                            String giftCount = obj.getString("giftnums");
                            if (giftSendListener != null) {
                                giftSendListener.sendGiftMessage(sentKnapsackGiftType, tokenId, maskPartyId);
                            }
                            // When stock reaches "0", the combo ends and the backpack reloads,
                            // removing the used-up gift and clearing the selection; otherwise, for
                            // example 5 owned and 1 sent, "4" is written back to that gift in the
                            // adapter in place.
                            if (giftCount.equals("0")) {
                                resetSendState();
                                loadKnapsackList();
                            } else {
                                LiveGiftInfo giftInfo = new LiveGiftInfo();
                                giftInfo.setGiftid(giftId);
                                giftInfo.setNums(giftCount);
                                knapsackAdapter.updateGift(giftInfo);
                                if (sentKnapsackGiftType == 0) {
                                    startLianCountdown();
                                }
                            }

                        }
                    } else {
                        // Any non-zero code ends the combo; unlike sendGift there is no separate
                        // recharge branch here.
                        resetSendState();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }

                }
            };
        }
        sentKnapsackGiftType = selectedKnapsackGift.getType();
        ImApi.sendMaskBackpackGift(mpid, selectedKnapsackGift.getGiftid(),
                sendCount, knapsackSendCallback);
    }

    /**
     * Ends the combo: clears the flag, drops pending ticks and shows the normal send group instead
     * of the combo button; the visibility checks skip views already in place.
     */
    private void resetSendState() {
        countingDown = false;
        if (countdownHandler != null) {
            countdownHandler.removeMessages(100);
        }
        if (lianSendButton != null && lianSendButton.getVisibility() == View.VISIBLE) {
            lianSendButton.setVisibility(View.INVISIBLE);
        }
        if (sendGroup != null && sendGroup.getVisibility() != View.VISIBLE) {
            sendGroup.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each successful combo send restarts the window at 5 seconds, dropping any pending tick first
     * so only one tick chain runs.
     */
    private void startLianCountdown() {
        if (lianText != null) {
            lianText.setText("5s");
        }
        countdownSeconds = 5;
        if (countdownHandler != null) {
            countdownHandler.removeMessages(100);
            countdownHandler.sendEmptyMessageDelayed(100, 1000);
        }
        // The views are swapped only on the first send of a combo; repeated sends within the
        // window only restart the timer.
        if (countingDown) {
            return;
        }
        countingDown = true;
        if (sendGroup != null && sendGroup.getVisibility() == View.VISIBLE) {
            sendGroup.setVisibility(View.INVISIBLE);
        }
        if (lianSendButton != null && lianSendButton.getVisibility() != View.VISIBLE) {
            lianSendButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRechargeListener(MaskGiftDialogFragment.OnRechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }


    @Override
    protected boolean canCancel() {
        // Lets the dialog be dismissed by back press or an outside touch.
        return true;
    }

    /**
     * Implemented by the host to open its recharge flow when the coin balance or recharge label is
     * tapped.
     */
    public interface OnRechargeListener {
        void onRecharge();
    }
}
