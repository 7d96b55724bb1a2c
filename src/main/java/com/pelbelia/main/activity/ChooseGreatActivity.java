/*
 * Shows a paged list of candidates for a snap order that arrives as the "data" extra, while a
 * countdown from the order's remaining wait time runs and closes the screen when it ends.
 * RxRefreshView pulls each page through requestGreatMen, which pages by the id of the last shown
 * item rather than by a page number. Tapping a candidate opens SelectGreateManFragment with that
 * candidate and the order. The title-bar action offers order details or cancellation, and
 * onDestroy releases the timer and stops the adapter's animator.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.dialog.BottomDealFragment;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.GreatManAdapter;
import com.pelbelia.main.bean.GreateManBean;
import com.pelbelia.main.bean.SnapOrderBean;
import com.pelbelia.main.http.MainApi;
import com.pelbelia.main.condition.CountDownHelper;
import com.pelbelia.main.dialog.SelectGreateManFragment;

import io.reactivex.Observable;

import java.util.List;

/**
 * 已废弃：弃用界面
 */

@Deprecated
public class ChooseGreatActivity extends AbsActivity {

    /**
     * Copied from orderBean in initView and sent with every list request and with cancellation.
     */
    private String orderId;
    private RxRefreshView refreshView;
    private GreatManAdapter adapter;
    private CountDownHelper countDownTimer;
    private TextView countDownText;

    private SnapOrderBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_great;
    }

    @Override
    protected void initView() {
        super.initView();

        // Read before any view setup; if it is null, the early return skips the timer, list and
        // click wiring entirely.
        orderBean = getIntent().getParcelableExtra("data");
        //没有参数，无法进入界面
        if (orderBean == null) {
            finish();
            return;
        }
        orderId = orderBean.getId();
        setTitleText(getString(R.string.select_great));
        countDownTimer = new CountDownHelper();
        countDownTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(StringBuilder sb) {
                // The helper supplies the formatted remaining time, and the localized prefix is
                // inserted at index 0 of that same builder before it is shown.
                countDownText.setText(sb.insert(0, ResUtils.getLocalizedString(R.string.time_cut_down)));
            }

            @Override
            public void onFinish() {

                // When the wait time runs out, the screen closes itself.
                finish();
            }
        });
        countDownTimer.startCountDown(orderBean.getLastWaitTime());
        refreshView = (RxRefreshView) findViewById(R.id.refreshView);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        RxRefreshView.RecyclerSetting setting = RxRefreshView.RecyclerSetting.create(this, 1);
        refreshView.setReclyViewSetting(setting);
        refreshView.setNoDataTip(ResUtils.getLocalizedString(R.string.no_grean_man_snap_tip));
        adapter = new GreatManAdapter(null, this);
        refreshView.setAdapter(adapter);
        refreshView.setDataListner(new RxRefreshView.DataListener() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public Observable loadData(int page) {
                // The page number is ignored; paging relies on getLastGreatManId instead.
                return requestGreatMen();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GreateManBean item = (GreateManBean) ChooseGreatActivity.this.adapter.getItem(position);

                openSelectDialog(item);

            }
        });

    }

    private void openSelectDialog(GreateManBean bean) {
        SelectGreateManFragment fragment = new SelectGreateManFragment();
        fragment.setGreateMan(bean);
        fragment.setOrderBean(orderBean);
        fragment.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the list reloads each time the screen becomes visible again,
        // for example after returning from the order detail or cancel screen.
        refreshView.initData();
    }

    private Observable<List<GreateManBean>> requestGreatMen() {
        return MainApi.getGreatManList(orderId, getLastGreatManId());
    }

    public String getLastGreatManId() {
        // Returns "0" to request the first page when nothing is loaded yet or a pull-to-refresh is
        // running; otherwise the last item's id is the cursor. For example, if the items end with
        // id "57", load-more sends "57", while a refresh of the same list sends "0".
        if (adapter == null || adapter.size() == 0 || refreshView.isRefreshing()) {
            return "0";
        }
        GreateManBean lastData = (GreateManBean) adapter.getLastData();
        return lastData.getId();

    }

    /**
     * Opens a bottom sheet with two actions, order detail and order cancel, each forwarding to
     * another activity with this order.
     */
    public void rightClick(View view) {

        BottomDealFragment fragment = new BottomDealFragment();
        fragment.setItems(new BottomDealFragment.DealItem(ResUtils.getLocalizedString(R.string.order_detail), new BottomDealFragment.OnDealClickListener() {
            @Override
            public void onClick(View view) {
                openOrderDetail();
            }
        })
                ,
                new BottomDealFragment.DealItem(ResUtils.getLocalizedString(R.string.order_cancel), new BottomDealFragment.OnDealClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder();
                    }
                })
        );

        fragment.showDialog(getSupportFragmentManager());
    }

    private void cancelOrder() {
        FlashOrderCancleActivity.start(this, orderId);
    }

    private void openOrderDetail() {
        FlashOrderDetailActivity.start(this, orderBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early-finish path, where the timer was never created.
        if (countDownTimer != null) {
            countDownTimer.release();
            countDownTimer = null;
        }

        // The adapter is also null after the early-finish path.
        if (adapter != null) {
            adapter.stopAnimator();
        }

    }

}
