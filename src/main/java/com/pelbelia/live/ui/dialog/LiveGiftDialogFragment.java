/*
 * Bottom-sheet gift panel for a live room: the viewer checks recipients, picks a gift from either
 * the shop list or their knapsack, picks a count, and sends it through ImApi. The visibility of
 * giftPager acts as the mode flag: when it is visible, clicks, selection changes and late
 * responses act on the shop list, and otherwise they act on the knapsack. onActivityCreated reads
 * the live session, builds the recipient list and views, and starts loading the shop list.
 * Switching to the knapsack refetches it each time. A successful send passes the returned gift
 * token to the GiftHandler, refreshes the coin balance or knapsack counts, and for type 0 gifts
 * swaps the send button for a repeat-send button that counts down from 5 seconds, driven by
 * countdownHandler.
 */
package com.pelbelia.live.ui.dialog;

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
import com.pelbelia.common.bean.LiveBean;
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
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.relay.handler.GiftHandler;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.adapter.GiftUserAdapter;
import com.pelbelia.live.chat.manager.WheatSeatManager;

import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for every button, the item listener of the count popup, and the
 * selection listener for both pager adapters, so all user input lands in this object's fields.
 */
public class LiveGiftDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<String>,
        ChatGiftKnapsackPagerAdapter.OnKnapsackGiftSelectedListener, ChatGiftPagerAdapter.PagerGiftSelectListener {

    private RecyclerView userRecyclerView; // 用户
    private GiftUserAdapter userAdapter;// 用户的适配器
    private TextView coinText;// 金币
    private ImageView lotteryIcon;// 礼物抽奖

    private TextView knapsackTab;// 背包
    private TextView giftListTab;// 礼物列表

    private ViewPager giftPager;// 礼物选项卡
    private ViewPager knapsackPager;// 背包选项卡
    private RadioGroup giftIndicatorGroup; // 礼物选项卡指示器
    private RadioGroup knapsackIndicatorGroup; //背包选项卡指示器

    private View loadingGiftView;// 礼物选项卡加载
    private View loadingKnapsackView;// 背包选项卡加载
    private View emptyView;// 空布局
    private View arrowView;// 向下箭头,发送旁边的皮肤
    private View sendButton;
    private View sendGroupView;// 发送按钮所在的布局
    private View sendLianView;// 连发按钮所在的布局
    private TextView chooseButton;// 发送旁边的下拉项
    private TextView lianTextView;// 连字的字样
    private Handler countdownHandler; // Handler处理连发的倒计时
    private PopupWindow countPopup;
    private Drawable sendBackground;
    private Drawable sendBackgroundAlt;

    private ChatGiftPagerAdapter giftAdapter;// 礼物选项卡适配器
    private ChatGiftKnapsackPagerAdapter knapsackAdapter;// 背包选项卡适配器
    // 选中相关
    private String selectedCount = "1";//选中的礼物数量,默认为1
    /**
     * Set by the shop pager adapter's callback. It stays null until a gift is tapped, which keeps
     * the send button disabled in shop mode.
     */
    private ChatGiftBean selectedGift;    // 选中礼物列表的礼物
    /**
     * Reset to null at the start of every knapsack reload, so a selection never outlives the list
     * it came from.
     */
    private LiveGiftInfo selectedKnapsackGift;  // 选中背包中的礼物
    /**
     * Read once, in initUserList, to pre-check a recipient. It only has an effect when set before
     * onActivityCreated runs.
     */
    private String targetUid; // 目标用户
    /**
     * Seconds left on the repeat-send button. startLianCountdown sets it to 5 and each handler
     * tick lowers it by one.
     */
    private int countdown; // 倒计时,是指礼物发送后才会开启连发,而连发会有一个倒计时
    /**
     * True while the repeat-send view is showing. A repeat send then only restarts the timer and
     * leaves the views alone.
     */
    private boolean countdownActive;// 连发倒计时的是否可用
    // 网络请求相关
    private HttpCallback giftCallback; // 赠送礼物接口
    /**
     * Both send callbacks are built on the first send and reused afterwards. They read
     * selectedGift and selectedKnapsackGift as they stand when each response arrives.
     */
    private HttpCallback knapsackCallback; // 赠送背包礼物接口
    /**
     * Supplied by the host through setRechargeListener and cleared in onDestroy.
     */
    private RechargeRequestListener rechargeListener; // 充值
    // live相关信息
    private GiftHandler giftSender;
    /**
     * Passed as the last argument of every sendGiftMessage call, whichever recipients were
     * checked.
     */
    private String anchorUid;// 主播的uid
    /**
     * Looked up from the host activity. When it is absent, liveBean, anchorUid and giftSender all
     * stay null, and both send methods return before any request.
     */
    private WheatSeatManager liveService;
    private String currentUserId;// 观众自己的uid
    private LiveBean liveBean;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_gift;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    /**
     * Pins the dialog to the bottom edge at full width and content height, and slides it in with
     * the bottom-to-top animation.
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

    /**
     * Must be called before the dialog's views are built. A later call only changes the field, not
     * the adapter's checked user.
     */
    public void setTargetUid(String uid) {
        targetUid = uid;
    }


    /**
     * The order of steps matters. The live session is read first because initUserList needs
     * liveBean and liveService.getSeats(). The views are bound before loadGiftList because its
     * callbacks write to coinText, loadingGiftView and giftPager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ====================== 获取live的相关信息
        liveService = LiveObserver.obtain(getActivity(), WheatSeatManager.class);
        if (liveService != null) {
            liveBean = liveService.getLiveBean();
            anchorUid = liveBean == null ? null : liveBean.getUid();// 获取主播的uid
            SocketMessageHandler presenter = liveService.getPresenter();
            // When no presenter or gift handler exists, sends still go through HTTP and update
            // coins and counts, but no gift message is passed on.
            giftSender = presenter != null ? presenter.getGiftHandler() : null;
        }

        // ===================== 初始化用户列表
        initUserList();

        coinText = mRootView.findViewById(R.id.coin);
        lotteryIcon = mRootView.findViewById(R.id.iv_gift_lottery); // 幸运礼物
        knapsackTab = mRootView.findViewById(R.id.tv_layout_gift_knapsack);// 背包
        giftListTab = mRootView.findViewById(R.id.tv_layout_gift_list);// 礼物列表
        // This only highlights the tab. The active mode itself is read from giftPager's visibility
        // everywhere else.
        giftListTab.setSelected(true);// 设置礼物列表被选中
        knapsackTab.setSelected(false);
        loadingGiftView = mRootView.findViewById(R.id.loading1);// 礼物列表加载
        loadingKnapsackView = mRootView.findViewById(R.id.loading2);// 背包加载

        emptyView = mRootView.findViewById(R.id.v_empty);// 当显示背包数据时,背包数据为空显示该布局
        arrowView = mRootView.findViewById(R.id.arrow);
        sendButton = mRootView.findViewById(R.id.btn_send);// 发送
        sendGroupView = mRootView.findViewById(R.id.btn_send_group);// 发送按钮所在布局
        sendLianView = mRootView.findViewById(R.id.btn_send_lian);// 连发按钮所在布局
        chooseButton = mRootView.findViewById(R.id.btn_choose);
        lianTextView = mRootView.findViewById(R.id.lian_text); // 连发字样

        sendBackground = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_gift_send);
        sendBackgroundAlt = ContextCompat.getDrawable(mContext, R.drawable.bg_chat_gift_send_2);

        // ==================== 礼物选项卡
        giftPager = mRootView.findViewById(R.id.viewPager1);
        // Keeps up to five pages on each side of the current one alive, so swiping through gift
        // pages does not rebuild them.
        giftPager.setOffscreenPageLimit(5);// 设置ViewPager预加载当前界面左右各5个界面
        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the indicator button at the same index as the page. This relies on one
                // button being added per page, in page order, when the list is set.
                if (giftIndicatorGroup != null) {
                    RadioButton radioButton = (RadioButton) giftIndicatorGroup.getChildAt(position);
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // ==================== 背包选项卡
        knapsackPager = mRootView.findViewById(R.id.viewPager2);
        knapsackPager.setOffscreenPageLimit(5);
        knapsackPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same page-to-indicator sync as for the shop pager, using the knapsack indicator
                // group.
                if (knapsackIndicatorGroup != null) {
                    RadioButton radioButton = (RadioButton) knapsackIndicatorGroup.getChildAt(position);
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // ======================= 设置选项卡索引
        giftIndicatorGroup = mRootView.findViewById(R.id.radio_group1);
        knapsackIndicatorGroup = mRootView.findViewById(R.id.radio_group2);

        // ====================== 设置点击事件
        sendButton.setOnClickListener(this);
        sendLianView.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        coinText.setOnClickListener(this);
        lotteryIcon.setOnClickListener(this);
        knapsackTab.setOnClickListener(this);
        giftListTab.setOnClickListener(this);
        setOnClickListener(R.id.tv_recharge, this); // 充值

        // ===================== 初始化计时器
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                countdown--;  // 倒计时递减
                // Reaching 0 ends the chain, because no new tick is queued on this branch.
                if (countdown == 0) {// 倒计时结束,重置发送
                    resetSendState();
                } else { // 倒计时继续
                    if (lianTextView != null) {
                        lianTextView.setText(countdown + "s"); // 设置文本
                        if (countdownHandler != null) {
                            // The next tick is queued only while both the label and the handler
                            // still exist, so after onDestroy clears the handler the chain stops.
                            countdownHandler.sendEmptyMessageDelayed(100, 1000); // 再次发送消息,间隔为1s
                        }
                    }
                }
            }
        };

        loadGiftList();  // 加载礼物列表
        currentUserId = AppConfig.getInstance().getUid(); // 获取当前用户的uid
    }


    /**
     * 初始化用户列表
     */
    private void initUserList() {
        // Without a liveBean no adapter is made and userAdapter stays null. That keeps the send
        // button disabled and both send methods returning early.
        userRecyclerView = (RecyclerView) findViewById(R.id.recly_user);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        userRecyclerView.setLayoutManager(linearLayoutManager);
        if (liveBean != null) {
            // Recipients are built from the live bean and the current seats, and checkUser is
            // asked to pre-check targetUid.
            userAdapter = new GiftUserAdapter(GiftUserAdapter.createUserList(liveBean, liveService.getSeats()));
            userAdapter.checkUser(targetUid);
            userAdapter.setSelectListener(new GiftUserAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged() {// 选中用户发生了变化,更新发送按钮的状态
                    // The active mode decides whether the send button is checked against the shop
                    // selection or the knapsack selection.
                    if (giftPager.getVisibility() == View.VISIBLE) {// 礼物列表
                        updateGiftSendButton();
                    } else {// 背包
                        updateKnapsackSendButton();
                    }
                }
            });
            userRecyclerView.setAdapter(userAdapter);
        }
    }

    /**
     * 网络接口,获取礼物列表信息
     */
    private void loadGiftList() {
        // Expects info[0] to be a JSON object holding a "list" array of gifts and a "coin"
        // balance. A non-zero code or an empty info array leaves the pager empty, and onFinish
        // hides the spinner either way.
        ImApi.getGiftList(CommonConstants.LIVE_GIFT_TYPE, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<ChatGiftBean> list = JSON.parseArray(obj.getString("list"), ChatGiftBean.class);
                    setGiftList(list);
                    coinText.setText(obj.getString("coin"));
                }
            }

            @Override
            public void onFinish() {
                if (loadingGiftView != null) {
                    loadingGiftView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 网络接口,加载背包查看
     * @param show 表示是否显示加载的view
     */
    private void loadKnapsackList(boolean show) {
        // Clears the knapsack selection and disables sending before the request, so an item from
        // the old list cannot be sent while the new one loads.
        selectedKnapsackGift = null;// 重置
        updateKnapsackSendButton(); // 根据背包的礼物状态更新发送的按钮状态
        knapsackPager.setVisibility(View.INVISIBLE);// 背包设置为不可见
        emptyView.setVisibility(View.GONE);// 暂时设置空布局为不可见
        // Every caller shown passes true, so the spinner appears on each reload until onFinish
        // hides it.
        if (show) {// 加载背包view
            loadingKnapsackView.setVisibility(View.VISIBLE);
        }

        ImApi.getKnapsackGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Drops the response if the user has switched back to the shop tab in the
                // meantime, so knapsack views are not shown over the gift list.
                if (giftPager.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (code == 0 && info.length > 0) {
                    knapsackPager.setVisibility(View.VISIBLE);// 显示背包
                    emptyView.setVisibility(View.GONE);// 隐藏空布局
                    // info holds one JSON object string per item. Arrays.toString joins them as
                    // "[{...}, {...}]", which parses as a JSON array of LiveGiftInfo.
                    List<LiveGiftInfo> list = JSON.parseArray(Arrays.toString(info), LiveGiftInfo.class);
                    setKnapsackGifts(list);
                } else {
                    knapsackPager.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                super.onError();
                // Same stale-mode guard as in onSuccess, so an error after a switch back to the
                // shop tab changes nothing.
                if (giftPager.getVisibility() == View.VISIBLE) {
                    return;
                }
                knapsackPager.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                if (loadingKnapsackView != null) {
                    loadingKnapsackView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //  ======================== 显示数据 ===============================
    /**
     * 设置背包信息,并设置指示灯
     * @param list 背包数据
     */
    private void setKnapsackGifts(List<LiveGiftInfo> list) {
        // A new adapter replaces the old one on each reload. The indicator group is cleared first
        // so its buttons match the new page count.
        knapsackAdapter = new ChatGiftKnapsackPagerAdapter(mContext, list);
        knapsackAdapter.setGiftSelectListener(this);
        knapsackPager.setAdapter(knapsackAdapter);
        knapsackIndicatorGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int pageSize = knapsackAdapter.getCount();
        RadioButton radioButton;
        for (int i = 0; i < pageSize; i++) {
            radioButton = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, knapsackIndicatorGroup, false);
            // Adding 10000 to the index gives each radio button in the group its own id. Button 0
            // is checked to match the first page.
            radioButton.setId(i + 10000);// id必须不同
            if (i == 0) {
                radioButton.setChecked(true);
            }
            knapsackIndicatorGroup.addView(radioButton);
        }
    }
    /**
     * 设置礼物列表数据
     * @param list 礼物列表
     */
    private void setGiftList(List<ChatGiftBean> list) {
        // Runs on the success path of loadGiftList, which is started once per dialog from
        // onActivityCreated.
        giftAdapter = new ChatGiftPagerAdapter(mContext, CommonConstants.LIVE_GIFT_TYPE, list);
        giftAdapter.setGiftSelectListener(this);
        giftPager.setAdapter(giftAdapter);
        // 指示灯
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int pageSize = giftAdapter.getCount();
        RadioButton radioButton;
        for (int i = 0; i < pageSize; i++) {
            radioButton = (RadioButton) inflater.inflate(R.layout.view_chat_indicator, giftIndicatorGroup, false);
            // Same numbering as the knapsack indicators. The two sets live in separate groups.
            radioButton.setId(i + 10000);// id必须不同
            if (i == 0) {
                radioButton.setChecked(true);
            }
            giftIndicatorGroup.addView(radioButton);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown stops the countdown ticks, closes the count popup, cancels the four ImApi
        // requests by tag and releases both pager adapters. Nulling countdownHandler makes the
        // null checks in resetSendState and startLianCountdown skip it if a late response still
        // arrives.
        rechargeListener = null;
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        if (countPopup != null) {
            countPopup.dismiss();
        }
        ImApi.cancelRequest("getGiftList");// 取消礼物列表的请求
        ImApi.cancelRequest("sendGift");
        ImApi.cancelRequest("getKnapsackGiftList");
        ImApi.cancelRequest("sendLiveKnapsackGift");
        if (giftAdapter != null) {
            giftAdapter.releaseAdapters();
        }
        if (knapsackAdapter != null) {
            knapsackAdapter.releaseAdapters();
        }
        mContext = null;
        super.onDestroy();
    }

    //  ======================== 点击事件 ===============================
    @Override
    public void onClick(View v) {
        // Send clicks follow the active mode. The coin, recharge, lottery and shop-tab clicks are
        // dropped when ClickUtils.isFastClick() returns false. The knapsack tab uses
        // isFastClickWithin(1000) instead.
        int id = v.getId();
        if (id == R.id.btn_send || id == R.id.btn_send_lian) {// 发送礼物
            if (giftPager.getVisibility() == View.VISIBLE) {
                sendGift();
            } else {
                sendKnapsackGift();
            }
        } else if (id == R.id.btn_choose) {// 显示发送数量列表的pop
            showCountPopup();
        } else if (id == R.id.coin || id == R.id.tv_recharge) {// 充值
            if (!ClickUtils.isFastClick()) {
                return;
            }
            notifyRechargeRequested();
        } else if (id == R.id.iv_gift_lottery) {// 抽奖礼物列表
            if (!ClickUtils.isFastClick()) {
                return;
            }
            // When the lottery dialog reports it has finished, the knapsack is shown and
            // refetched. On dismiss it refetches only if the knapsack tab is already active.
            LiveGiftLotteryDialogFragment fragment = new LiveGiftLotteryDialogFragment();
            fragment.setOnFinishListener(new LiveGiftLotteryDialogFragment.LotteryFinishListener() {

                @Override
                public void onFinish() {
                    showKnapsack();

                }
            });
            fragment.setOnDismissListener(new AbsDialogFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    if (giftPager.getVisibility() == View.INVISIBLE) {
                        showKnapsack();
                    }
                }
            });
            // Opened on the host activity's fragment manager, so it sits alongside this dialog and
            // does not replace it.
            fragment.showDialog(getActivity().getSupportFragmentManager());
        } else if (id == R.id.tv_layout_gift_list) {// 礼物列表
            if (!ClickUtils.isFastClick()) {
                return;
            }
            showGiftList();
        } else if (id == R.id.tv_layout_gift_knapsack) {// 背包
            if (!ClickUtils.isFastClickWithin(1000)) {
                return;
            }
            showKnapsack();
        }
    }

    /**
     * 展示礼物列表
     * 显示礼物列表的选项卡和指示器,隐藏背包部分
     */
    private void showGiftList() {
        // Acts only when the knapsack is active. The send button is rechecked against
        // selectedGift, which survives tab switches, whereas each knapsack reload clears the
        // knapsack selection.
        if (giftPager.getVisibility() == View.INVISIBLE) {
            updateGiftSendButton();
            knapsackPager.setVisibility(View.INVISIBLE);// 背包隐藏
            emptyView.setVisibility(View.GONE);
            knapsackIndicatorGroup.setVisibility(View.GONE);
            giftPager.setVisibility(View.VISIBLE);// 显示礼物列表
            giftIndicatorGroup.setVisibility(View.VISIBLE);
            giftListTab.setSelected(true);
            knapsackTab.setSelected(false);
        }
    }

    /**
     * 展示礼物背包
     * 与礼物列表页面反之
     */
    private void showKnapsack() {
        // The view swap happens only when coming from the shop tab. The reload below runs on every
        // call, so tapping the knapsack tab again refetches the list.
        if (giftPager.getVisibility() == View.VISIBLE) {
            giftPager.setVisibility(View.INVISIBLE);
            giftIndicatorGroup.setVisibility(View.GONE);
            knapsackIndicatorGroup.setVisibility(View.VISIBLE);
            giftListTab.setSelected(false);
            knapsackTab.setSelected(true);
        }
        loadKnapsackList(true);// 加载背包礼物
    }
    /**
     * 请求充值并通知监听器
     * 作为内部方法并不对外暴露
     */
    private void notifyRechargeRequested() {
        // Read into a local once, so the null check and the call use the same listener.
        RechargeRequestListener listener = rechargeListener;
        if (listener != null) {
            listener.onRechargeRequested();
        }
    }

    /**
     * 点击发送旁边的选择 数量 后的弹窗
     * 为PopWindow
     */
    private void showCountPopup() {
        // Builds a new popup on every tap and keeps only the latest one in countPopup for
        // dismissal. The list uses reverse layout, so its first item sits at the bottom next to
        // the chooser.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_gift_count, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true));
        ChatGiftCountAdapter adapter = new ChatGiftCountAdapter(mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // A focusable window 70dp wide. The non-null background together with outside-touchable
        // lets a tap outside close it.
        countPopup = new PopupWindow(contentView, DensityUtils.dp2px(70), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        countPopup.setBackgroundDrawable(new ColorDrawable());
        countPopup.setOutsideTouchable(true);
        // Placed relative to the window's bottom-right corner, 70dp in from the right and 40dp up
        // from the bottom.
        countPopup.showAtLocation(chooseButton, Gravity.RIGHT | Gravity.BOTTOM, DensityUtils.dp2px(70), DensityUtils.dp2px(40));
    }

    private void dismissCountPopup() {
        if (countPopup != null) {
            countPopup.dismiss();
        }
    }

    /**
     * @param s   数量
     * @param pos 位置
     */
    @Override
    public void onItemClick(String s, int pos) {
        // The chosen count is stored as text and sent with the next request. sendKnapsackGift also
        // parses it as an integer for its quantity check.
        selectedCount = s;// 赋值
        chooseButton.setText(s);// 设置显示的数量
        dismissCountPopup();
    }

    //   --------------- 选中礼物
    @Override
    public void onGiftSelected(ChatGiftBean giftBean) {
        // Each new pick cancels any running repeat countdown and resets the count to 1, so a
        // repeat send never carries an earlier gift's count. Status 2 shows the lottery icon. Type
        // 1 hides the count chooser and arrow and switches the send background, and any other type
        // restores them.
        selectedGift = giftBean;// 更新选择的礼物信息

        // 礼物抽奖的小礼物
        if (selectedGift.getStatus() == 2) {
            lotteryIcon.setVisibility(View.VISIBLE);
        } else {
            lotteryIcon.setVisibility(View.INVISIBLE);
        }

        resetSendState();// 重置
        updateGiftSendButton();
        if (!"1".equals(selectedCount)) {
            selectedCount = "1";
            chooseButton.setText("1");
        }

        // 礼物的type为1时隐藏数量选择
        if (giftBean.getType() == 1) {
            // The visibility checks make the background swap happen only when switching between
            // type 1 and other types, not on every pick.
            if ((chooseButton != null) && (chooseButton.getVisibility() == View.VISIBLE)) {
                chooseButton.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
                sendButton.setBackground(sendBackgroundAlt);
            }
        } else if ((chooseButton != null) && (chooseButton.getVisibility() != View.VISIBLE)) { // 显示发送旁边的箭头图片
            chooseButton.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            sendButton.setBackground(sendBackground);
        }
    }

    @Override
    public void onGiftSelected(LiveGiftInfo info) {
        // Mirrors the shop-list selection, including the count reset and the type 1 chooser
        // toggle, but without the lottery icon step.
        selectedKnapsackGift = info;
        resetSendState();// 重置
        // 更新发送按钮
        updateKnapsackSendButton();
        // 设置数量
        if (!"1".equals(selectedCount)) {
            selectedCount = "1";
            chooseButton.setText("1");
        }
        // 礼物的type为1时隐藏数量选择
        if (info.getType() == 1) {
            if ((chooseButton != null) && (chooseButton.getVisibility() == View.VISIBLE)) {
                chooseButton.setVisibility(View.INVISIBLE);
                arrowView.setVisibility(View.INVISIBLE);
                sendButton.setBackground(sendBackgroundAlt);
            }
        } else if ((chooseButton != null) && (chooseButton.getVisibility() != View.VISIBLE)) {
            chooseButton.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            sendButton.setBackground(sendBackground);
        }
    }

    /**
     * 更新礼物列表中的发送按钮
     * 当有礼物选中并且有用户选中时,发送按钮有效
     */
    private void updateGiftSendButton() {
        // Enabled only when a gift is selected and hasCheckedUser reports a recipient. With no
        // userAdapter it stays disabled.
        boolean isValid = (selectedGift != null); // 有礼物选中
        // userAdapter is only created when liveBean was non-null in initUserList.
        isValid = isValid && userAdapter != null && userAdapter.hasCheckedUser();// 有用户选中
        if (isValid) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * 更新背包中的发送按钮
     */
    private void updateKnapsackSendButton() {
        // Same rule as the shop button, applied to the knapsack selection.
        boolean isValid = (selectedKnapsackGift != null);// 选中礼物
        isValid = isValid && userAdapter != null && userAdapter.hasCheckedUser();// 选中用户
        if (isValid) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * 选中礼物,发送按钮,调用网络接口
     */
    public void sendGift() {
        // getCheckedUids returns all checked recipients as one string, which sendKnapsackGift
        // splits on commas. A missing liveBean, no selected gift, or an empty id string makes the
        // tap a no-op.
        String uid = userAdapter == null ? null : userAdapter.getCheckedUids();
        if (liveBean == null || selectedGift == null || StringUtils.isEmpty(uid)) {
            return;
        }
        if (giftCallback == null) {
            giftCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // On code 0 the token from info[0] is passed to the gift handler and the
                    // returned coin balance replaces the shown one. A code 0 with an empty info
                    // array changes nothing.
                    if (code == 0) {// 调用网络接口赠送成功
                        if (info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            String coin = obj.getString("coin");
                            String giftToken = obj.getString("gifttoken");
                            if (giftSender != null) {
                                // 发送礼物
                                giftSender.sendGiftMessage(selectedGift.getType(), giftToken, anchorUid);
                            }
                            if (coinText != null) {
                                coinText.setText(coin); // 设置剩余金币数量
                            }
                            // Only type 0 gifts start the repeat-send countdown. Other types keep
                            // the normal send button.
                            if (selectedGift.getType() == 0) {
                                startLianCountdown();
                            }

                        }
                    } else if (code == 1008) {// 余额不足
                        // Code 1008 clears any repeat state and opens the recharge dialog instead
                        // of showing a toast. Any other non-zero code shows the server message if
                        // there is one.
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
        // selectedGift.getId() must hold a decimal integer because it is parsed before the call.
        // The count is sent as the selected string.
        ImApi.sendGift(liveBean.getHostuid(), uid, uid, Integer.parseInt(selectedGift.getId()), selectedCount, giftCallback);
    }

    /**
     * 显示充值界面
     */
    private void showRechargeDialog() {
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        // Shown only while a fragment manager is attached, with type 2 set before showing.
        if (getFragmentManager() != null) {
            fragment.setType(2);
            fragment.show(getFragmentManager(), "RechargeDialogFragment");
        }
    }

    /**
     * 选中背包礼物,发送按钮,调用网络接口
     */
    private void sendKnapsackGift() {
        String uid = userAdapter == null ? null : userAdapter.getCheckedUids();// 获取选中的用户
        // Same preconditions as sendGift, checked against the knapsack selection.
        if (liveBean == null || selectedKnapsackGift == null || StringUtils.isEmpty(uid)) {
            return;
        }
        // 判断该背包礼物是否够用
        if (!uid.contains(",")) {
            // With one recipient, the stock must cover the count itself.
            if (Integer.valueOf(selectedKnapsackGift.getNums()) < Integer.valueOf(selectedCount)) {
                ToastUtil.showToast("背包礼物数量不足");
                return;
            }
        } else {// 多个用户id以逗号分隔
            String[] split = uid.split(",");
            // With several recipients, every one receives the full count. Example: stock 10 and
            // count 3 pass for three recipients (9) but fail for four (12).
            if (Integer.valueOf(selectedKnapsackGift.getNums()) < (Integer.valueOf(selectedCount) * split.length)) {
                ToastUtil.showToast("背包礼物数量不足");
                return;
            }
        }

        // Built once and reused, like giftCallback.
        if (knapsackCallback == null) {
            knapsackCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {// 调用网络接口赠送成功
                        if (info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            String giftToken = obj.getString("gifttoken"); // 礼物token
                            String giftid = obj.getString("giftid");
                            String giftnums = obj.getString("giftnums"); // 礼物数量

                            if (giftSender != null) {
                                // 发送背包礼物
                                giftSender.sendGiftMessage(selectedKnapsackGift.getType(), giftToken, anchorUid);
                            }
                            // A remaining count of "0" means the stack is used up, so the repeat
                            // state is cleared and the knapsack refetched. Otherwise the adapter
                            // gets a LiveGiftInfo carrying only the giftid and the new count, and
                            // type 0 items start the repeat countdown.
                            if (giftnums.equals("0")) {
                                resetSendState(); // 重置
                                loadKnapsackList(true); // load新数据
                            } else {
                                LiveGiftInfo giftInfo = new LiveGiftInfo();
                                giftInfo.setGiftid(giftid);
                                giftInfo.setNums(giftnums);
                                knapsackAdapter.updateGift(giftInfo); // 更新数量
                                if (selectedKnapsackGift.getType() == 0) { // 连发倒计时
                                    startLianCountdown();
                                }

                            }

                        }
                    } else {
                        // Any non-zero code clears the repeat state and shows the server message
                        // when one is given.
                        resetSendState();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                }
            };
        }
        // 发送背包礼物的 网络请求
        ImApi.sendBackpackGift(liveBean.getHostuid(), uid, selectedKnapsackGift.getGiftid(), selectedCount, knapsackCallback);
    }

    /**
     * Puts the footer back to the normal send button. It clears countdownActive, drops queued
     * ticks, hides the repeat view and shows the send group. It runs on each new selection, on
     * failed sends, on an emptied stack and when the countdown reaches 0.
     */
    private void resetSendState() {
        countdownActive = false;
        if (countdownHandler != null) { // 这里移除掉了countdown后执行的handler操作
            countdownHandler.removeMessages(100);
        }
        if ((sendLianView != null) && (sendLianView.getVisibility() == View.VISIBLE)) { // 设置连发按钮不可见
            sendLianView.setVisibility(View.INVISIBLE);
        }
        if ((sendGroupView != null) && (sendGroupView.getVisibility() != View.VISIBLE)) { // 设置发送按钮可见
            sendGroupView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 礼物赠送成功后,开启5s倒计时,隐藏发送按钮,显示连发按钮
     */
    private void startLianCountdown() {
        // Every successful repeat send restarts the timer at 5s. Old ticks are removed before a
        // new one is queued, so only one tick chain runs at a time.
        if (lianTextView != null) {
            lianTextView.setText("5s");
        }
        countdown = 5; // 倒计时为5,单位为秒
        if (countdownHandler != null) {
            // 在每次开启之前都会移除以前倒计时开启的所有事件队列里的消息事件
            countdownHandler.removeMessages(100);
            countdownHandler.sendEmptyMessageDelayed(100, 1000);
        }
        // A countdown is already showing, so the views are left as they are and only the timer was
        // reset.
        if (countdownActive) {
            return;
        }
        countdownActive = true;
        if ((sendGroupView != null) && (sendGroupView.getVisibility() == View.VISIBLE)) { // 隐藏发送按钮
            sendGroupView.setVisibility(View.INVISIBLE);
        }
        if ((sendLianView != null) && (sendLianView.getVisibility() != View.VISIBLE)) { // 显示连发按钮
            sendLianView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The host supplies this to handle taps on the coin balance and the recharge label.
     */
    public void setRechargeListener(RechargeRequestListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    /**
     * Reports true to the base dialog's outside-touch setting.
     */
    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    /**
     * Implemented by the host to open its own recharge flow. It is called only through
     * notifyRechargeRequested.
     */
    public interface RechargeRequestListener {
        void onRechargeRequested();
    }
}
