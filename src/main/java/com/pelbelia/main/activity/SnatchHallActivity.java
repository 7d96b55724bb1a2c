/*
 * Shows a refreshable list of grabbable orders, lets the user open an order's detail or grab it,
 * and counts new-order events in a tappable banner. Each list load passes getLastOrderId() as its
 * cursor: "0" while a refresh runs, otherwise the id of the adapter's last order. The count field
 * is raised by each DripEvent from EventBus and reset to zero whenever a load succeeds.
 * updateCountDown() shows the banner only while count is above zero. Tapping the banner, or a grab
 * that returns true, starts a new refresh.
 */
package com.pelbelia.main.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.DrawableTextView;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.im.model.DripEvent;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SnatchHallAdapter;
import com.pelbelia.main.bean.SnapOrderBean;
import com.pelbelia.main.http.MainApi;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 抢任务大厅
 */
public class SnatchHallActivity extends AbsActivity implements View.OnClickListener {

    private RxRefreshView<SnapOrderBean> refreshView;
    private SnatchHallAdapter adapter;
    private DrawableTextView countDownView;
    /**
     * Number of DripEvents received since the last successful load; shown in countDownView.
     */
    private int count;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_snatch_hall;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(ResUtils.getLocalizedString(R.string.snatch_hall));
        refreshView = findViewById(R.id.refreshView);
        countDownView = findViewById(R.id.dt_count_down);
        countDownView.setOnClickListener(this);
        RxRefreshView.RecyclerSetting recyclerSetting = RxRefreshView.RecyclerSetting.create(this, 5);
        refreshView.setReclyViewSetting(recyclerSetting);//设置recyclerView展示方式,是list还是grid,grid的话就是几列
        refreshView.setDataListner(new RxRefreshView.DataListener<SnapOrderBean>() {

            @Override
            public Observable<List<SnapOrderBean>> loadData(int p) {
               return loadSnapOrders();
            }


            @Override
            public void onSuccess(List<SnapOrderBean> data) {
                // A successful load means the pending new orders are now listed, so the banner
                // count restarts at zero and hides.
                count = 0;
                updateCountDown();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        adapter = new SnatchHallAdapter(null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.btn_detail) {
                    // Reads the item from the activity's own adapter field rather than the
                    // callback's adapter parameter, which shadows it.
                    SnapOrderBean bean = (SnapOrderBean) SnatchHallActivity.this.adapter.getItem(position);
                    OrderTakingDetailActivity.start(SnatchHallActivity.this, bean);
                } else if (id == R.id.btn_confirm) {
                    confirmOrder(position);
                }
            }
        });
        refreshView.setAdapter(adapter);
        // The first load is started before EventBus registration, so DripEvents only begin
        // counting once initView() has finished.
        refreshView.refresh();
        EventBus.getDefault().register(this);
    }


    /**
     * 确认单
     */
    private void confirmOrder(int position) {
        // Proceeds only when ClickUtils.isFastClick() returns true; otherwise the tap does
        // nothing.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        SnapOrderBean bean = (SnapOrderBean) adapter.getItem(position);
        MainApi.grabOrder(bean.getId())
                .compose(bindToLifecycle())
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The server result is cast to Boolean; only true triggers a refresh, and
                        // false leaves the list unchanged.
                        handleResult((Boolean) o);
                    }

                    private void handleResult(Boolean success) {
                        if (success) {
                            refreshView.refresh();
                        }
                    }
                });

    }

    /**
     * 有新订单时更新提示数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverDripEvent(DripEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the view update in
        // updateCountDown() needs no thread switch.
        count++;
        updateCountDown();
    }

    /**
     * 更新订单数量
     */
    private void updateCountDown() {
        if (count > 0) {
            // The count is passed as a format argument, e.g. three events give order_renewal_tip
            // formatted with 3.
            countDownView.setText(ResUtils.getLocalizedString(R.string.order_renewal_tip, count));
            countDownView.setVisibility(View.VISIBLE);
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    private Observable<List<SnapOrderBean>> loadSnapOrders() {
        return MainApi.getSnapOrderList(getLastOrderId())
                .compose(bindToLifecycle());
    }

    /**
     * 获取最后一个订单的id
     */
    private String getLastOrderId() {
        // "0" is sent when there is no adapter or last item, or when a refresh is running, so a
        // refresh never sends the id of an order from the list being replaced.
        if (adapter == null || adapter.getLastData() == null||refreshView.isRefreshing()) {
            return "0";
        }
        return ((SnapOrderBean) adapter.getLastData()).getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView(); unregistering stops DripEvents from reaching
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The only click target registered with this listener is countDownView, so any click here
        // reloads the list.
        refreshView.refresh();
    }
}
