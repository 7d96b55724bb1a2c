/*
 * Shows the providers matched to one order as a swipeable card pager, together with the order's
 * requirement text and a selection countdown. loadData sends two independent requests for the
 * order id. One fills the requirement text and starts the countdown. The other refills the shared
 * card list and the highlighted match count, and a failure in either switches to the empty layout.
 * Data loads on the first resume and again on pull-to-refresh, the update button or a
 * MsgStateChangeEvent, and the screen closes on payment success, on countdown end or on a "true"
 * String event.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.event.MsgStateChangeEvent;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.wallet.PayCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.condition.CountDownHelper;
import com.pelbelia.main.adapter.CardViewAdapter;
import com.pelbelia.main.bean.GodManBean;
import com.pelbelia.main.bean.SnapDripOrderinfo;
import com.pelbelia.main.http.MainApi;
import com.pelbelia.main.dialog.CancelOrderDialog;
import com.pelbelia.main.dialog.SelectGodManFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FlashOrderChooseGodListActivity extends AbsActivity implements View.OnClickListener {

    private TextView countDownText, cancelText, needInfoText, matchNumText, selectText;
    private TextView updateText;
    private ViewPager viewPager;
    private LinearLayout contentLayout, emptyLayout;

    /**
     * This is the same list instance handed to CardViewAdapter in initViewPager, so the list
     * callback changes it in place and then calls notifyDataSetChanged; assigning a new list here
     * would leave the adapter on the old one.
     */
    private List<GodManBean> godList;
    /**
     * Holds the order detail last parsed by loadData and is passed to the select dialog; it stays
     * null until the detail request has succeeded.
     */
    private SnapDripOrderinfo orderInfo;
    private CountDownHelper countDownHelper;
    private SmartRefreshLayout refreshLayout;
    /**
     * Guards onResume so the automatic load runs only on the first resume, not each time the user
     * comes back to this screen.
     */
    private boolean firstResume = true;
    /**
     * Replaced in initView by the "orderId" extra; getStringExtra yields null if the extra was not
     * supplied.
     */
    private String orderId = "";
    CardViewAdapter adapter;

    /**
     * Stores the order id under the "orderId" key that initView reads back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, FlashOrderChooseGodListActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_god_list;
    }



    @Override
    protected void initView() {
        // This has to be read here, because loadData runs from onResume after initView and sends
        // this id with both requests.
        orderId = getIntent().getStringExtra("orderId");
        setTitle(ResUtils.getLocalizedString(R.string.select_god));
       // Registered here and unregistered in onDestroy; it receives MsgStateChangeEvent and String
       // events on the main thread.
       EventBus.getDefault().register(this);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        needInfoText = (TextView) findViewById(R.id.tv_need_info);
        matchNumText = (TextView) findViewById(R.id.tv_match_num);
        viewPager = (ViewPager) findViewById(R.id.vp_list);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        selectText = findViewById(R.id.tv_select);
        contentLayout = findViewById(R.id.ll_content);
        emptyLayout = findViewById(R.id.ll_empty);
        updateText = findViewById(R.id.tv_update);

        cancelText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        updateText.setOnClickListener(this);
        initRefreshLayout();
        initViewPager();

        // The helper reports each tick as a StringBuilder and calls onFinish when the wait time
        // given by loadData runs out.
        countDownHelper = new CountDownHelper();
        countDownHelper.setFormatMode(1);
        countDownHelper.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(StringBuilder time) {
                // The bare time is captured before the builder is changed so it can serve as the
                // highlight keyword. The wrapped text is what gets displayed, so for a tick T the
                // view shows the label, T and a closing parenthesis, with only T in red.
                String countDownTimeNoBrackets = time.toString();
                time.insert(0, "(选择倒计时：").append(")");
                String countDownTimeWithBrackets = time.toString();
                setHighlightText(countDownText, countDownTimeNoBrackets, countDownTimeWithBrackets);
            }

            @Override
            public void onFinish() {
                // When the selection time runs out, the screen closes without a choice being made.
                finish();
            }
        });

    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-down refresh is enabled, because the whole list is fetched at once and there
        // is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData();
            }
        });
    }

    private void initViewPager() {
        godList = new ArrayList<>();
        adapter = new CardViewAdapter(this, godList);
        viewPager.setPageMargin(0);
        // Keeps up to three pages on each side attached, so the neighbouring cards stay rendered
        // while they are scaled.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new CardScaleTransformer());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Scales cards by their distance from the centre: position 0 is the focused page and -1 and 1
     * are its neighbours. Inside [-1,1] the scale is (1 - |position|) * 0.100000024 + 0.9, so 0
     * gives about 1.0, ±0.5 gives 0.95 and ±1 gives 0.9. Pages further away are set to 0.6.
     */
    class CardScaleTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setScaleX(0.6f);
                page.setScaleY(0.6f);
            } else if (position <= 0) { // [-1,0]
                // For position in [-1,0], Math.abs(1 + position) equals 1 - |position|, so both
                // branches use the same curve.
                float scale = Math.abs(1 + position) * 0.100000024f + 0.9f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else { // (0,1]
                float scale = Math.abs(1 - position) * 0.100000024f + 0.9f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            loadData();
        }
    }

    private void loadData() {
        // Both requests are sent without waiting for each other, so their callbacks can arrive in
        // either order. A failure from either one calls showEmpty, which hides the cards even if
        // the other request has already filled them.
        MainApi.getDripOrderInfo(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info holds JSON strings, and only the first one is parsed as the order detail.
                if (code == 0 && info.length > 0) {
                    orderInfo = JSON.parseObject(info[0], SnapDripOrderinfo.class);
                    if (orderInfo != null) {
                        needInfoText.setText(orderInfo.getDripinfo());
                        if (countDownHelper != null) {
                            // getLastWaitTime supplies the remaining selection time, and each
                            // successful reload calls startCountDown again with the fresh value.
                            countDownHelper.startCountDown(orderInfo.getLastWaitTime());
                        }
                    } else {
                        showEmpty();
                    }
                } else {
                    showEmpty();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                showEmpty();
            }
        });
        MainApi.getMatchGodList(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // Arrays.toString joins the elements as "[a, b]". That is a JSON array when
                    // each element is a JSON object string, so two object strings give a
                    // two-element list.
                    List<GodManBean> list = JSON.parseArray(Arrays.toString(info), GodManBean.class);
                    if (list != null && list.size() > 0) {
                        int size = list.size();
                        // The count is both formatted into the resource string and used as the
                        // highlight keyword, so with 3 matches every "3" in the message turns red.
                        String numHighlightTemp = String.format(getString(R.string.matching_god_num), size);
                        setHighlightText(matchNumText, size + "", numHighlightTemp);
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // Clearing and then calling addAll keeps the adapter's list reference, and
                        // notifyDataSetChanged then rebuilds the pages.
                        godList.clear();
                        godList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmpty();
                    }
                } else {
                    showEmpty();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }
                }

                // Only the match-list request ends the pull-to-refresh animation, on success or
                // on error.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError() {
                super.onError();
                showEmpty();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Sets the match count to 0 in the same highlighted format and swaps the content layout for
     * the empty one; godList and the adapter are left as they were.
     */
    private void showEmpty() {
        String numHighlightTemp = String.format(getString(R.string.matching_god_num), 0);
        setHighlightText(matchNumText, 0 + "", numHighlightTemp);
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 高亮显示指定关键字
     */
    public void setHighlightText(TextView textView, String keyword, String text) {
        // An empty keyword or empty text falls back to plain text with no span.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(keyword)) {
            int index = text.indexOf(keyword);
            int end = 0;
            // Each search resumes at the end of the previous match, so every non-overlapping
            // occurrence is coloured; keyword "1" in "1 of 11" gets spans at [0,1), [5,6) and
            // [6,7).
            while (index != -1) {
                end = index + keyword.length();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                index = text.indexOf(keyword, end);
            }
        }
        textView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Click handling continues only when ClickUtils.isFastClick() returns true; any other
        // click is dropped.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            showCancelDialog();

        } else if (i == R.id.tv_select) {
            if (godList != null && godList.size() > 0) {
                // The card at the pager's current position is the one offered for selection.
                showSelectDialog(godList.get(viewPager.getCurrentItem()));
            }

        } else if (i == R.id.tv_update) {
            loadData();

        }
    }


    /*取消*/
    private void showCancelDialog() {
        // The tip is formatted with the number of cards the adapter currently reports.
        int count = adapter.getCount();
        String content = String.format(getString(R.string.cancel_god_tip), count);
        CancelOrderDialog dialog = new CancelOrderDialog(this, R.style.FullHeightDialog);
        dialog.show();
        dialog.setContent(content);
        dialog.setConfirmListener(new CancelOrderDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming only opens the cancel screen; this activity stays open until
                // onCancelEvent receives "true".
                FlashOrderCancleActivity.start(FlashOrderChooseGodListActivity.this, orderId);
                dialog.dismiss();
            }
        });
    }


    /*选择*/
    private void showSelectDialog(GodManBean godMan) {
        SelectGodManFragment fragment = new SelectGodManFragment();
        fragment.setGodMan(godMan);
        // This is whatever the detail request last parsed, or null if that request has not yet
        // succeeded.
        fragment.setOrderInfo(orderInfo);
        fragment.showDialog(getSupportFragmentManager());
        fragment.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                // A successful payment closes both the dialog and this screen, while onFailure
                // leaves the dialog open.
                fragment.dismiss();
                finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgStateChangeEvent(MsgStateChangeEvent event) {
        // Any message-state change reloads both the order detail and the match list.
        loadData();

    }


    /*取消成功，finish*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelEvent(String o) {
        // This subscribes to every String posted on the default EventBus, and only the exact value
        // "true" closes the screen; any other value is ignored.
        final boolean auterid = o.equals("true") ? true : false;
        if (auterid) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops event-driven reloads during teardown. The countdown helper is
        // then released and set to null, which the null check in loadData's detail callback relies
        // on.
        EventBus.getDefault().unregister(this);
        MainApi.cancel("matchGodList");
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
        super.onDestroy();
    }

}
