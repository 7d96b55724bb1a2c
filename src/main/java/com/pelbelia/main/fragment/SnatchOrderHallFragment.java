/*
 * Shows the snatch order hall: a list of open orders from MainApi.getSnapOrderList that the user
 * can grab. Paging uses the last loaded order's id as a cursor instead of a page number. Each
 * DripEvent raises a counter shown in a tappable banner. Tapping the banner reloads the list, and
 * every successful load zeroes the counter and hides the banner. Grabbing an order calls
 * MainApi.grabOrder and, on a true result, posts OrderChangedEvent, which this fragment answers by
 * refreshing.
 */
package com.pelbelia.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.custom.DrawableTextView;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.event.OrderChangedEvent;
import com.pelbelia.common.fragment.RxFragment;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.im.model.DripEvent;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.OrderTakingDetailActivity;
import com.pelbelia.main.adapter.SnatchHallAdapter;
import com.pelbelia.main.bean.SnapOrderBean;
import com.pelbelia.main.http.MainApi;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抢单大厅
 */
public class SnatchOrderHallFragment extends RxFragment implements View.OnClickListener {

    private View rootView;
    private RxRefreshView<SnapOrderBean> refreshView;
    private SnatchHallAdapter adapter;
    /**
     * The banner that shows the pending count; it also acts as the reload button.
     */
    private DrawableTextView countDownText;
    /**
     * Counts the DripEvents received since the last successful load. DripEvents raise it, and
     * onSuccess resets it to 0.
     */
    private int orderCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_snatch_dispatch, container, false);
        refreshView = (RxRefreshView) rootView.findViewById(R.id.refreshView);
        countDownText = rootView.findViewById(R.id.dt_count_down);
        countDownText.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RxRefreshView.RecyclerSetting setting = RxRefreshView.RecyclerSetting.create(getActivity(), 0);
        refreshView.setReclyViewSetting(setting);
        refreshView.setDataListner(new RxRefreshView.DataListener<SnapOrderBean>() {
            @Override
            public Observable<List<SnapOrderBean>> loadData(int page) {
                // The page argument is ignored, and the cursor from getLastOrderId decides what is
                // fetched.
                return requestSnatchOrders();
            }

            @Override
            public void onSuccess(List<SnapOrderBean> list) {
                // Zeroing before updateCountDown hides the banner after every successful load.
                orderCount = 0;
                updateCountDown();
            }

            @Override
            public void onError(Throwable t) {

            }
        });
        adapter = new SnatchHallAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                SnapOrderBean bean = (SnapOrderBean) SnatchOrderHallFragment.this.adapter.getItem(position);
                OrderTakingDetailActivity.start(getActivity(), bean);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The confirm button grabs the order and the detail button opens it. Any other
                // child view is ignored.
                if (view.getId() == R.id.btn_confirm) {
                    confirmOrder(position);
                } else if (view.getId() == R.id.btn_detail) {
                    SnapOrderBean bean = (SnapOrderBean) SnatchOrderHallFragment.this.adapter.getItem(position);
                    OrderTakingDetailActivity.start(getActivity(), bean);
                }
            }
        });
        refreshView.setAdapter(adapter);
        refreshView.initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Posts OrderChangedEvent only when the server answers true, so a failed grab leaves the list
     * as it is. bindToLifecycle drops the answer once the fragment is past the matching lifecycle
     * event.
     */
    private void confirmOrder(int position) {
        SnapOrderBean bean = (SnapOrderBean) adapter.getItem(position);
        MainApi.grabOrder(bean.getId())
                .compose(bindToLifecycle())
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean success) {
                        if (success) {
                            EventBus.getDefault().post(new OrderChangedEvent());
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverDripEvent(DripEvent event) {
        // Example: three DripEvents after a load make orderCount 3, and the banner shows
        // order_renewal_tip formatted with 3.
        orderCount++;
        updateCountDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgStateChangeEvent(OrderChangedEvent event) {
        // Runs on the main thread because refresh touches views. This fragment's own successful
        // grab also lands here.
        refreshView.refresh();
    }


    private void updateCountDown() {
        if (orderCount > 0) {
            // The count is passed as the format argument of the localized string.
            countDownText.setText(ResUtils.getLocalizedString(R.string.order_renewal_tip, orderCount));
            countDownText.setVisibility(View.VISIBLE);
        } else {
            countDownText.setVisibility(View.GONE);
        }
    }

    private Observable<List<SnapOrderBean>> requestSnatchOrders() {
        return MainApi.getSnapOrderList(getLastOrderId()).compose(bindToLifecycle());
    }

    // 加载更多时以最后一条订单的 id 作为起点，刷新时从 "0" 开始
    private String getLastOrderId() {
        // Example: while loading more with a last loaded order id of "87", this returns "87".
        // During a pull refresh, or when the adapter holds no data, it falls back to the value
        // below.
        if (adapter != null && adapter.getLastData() != null && !refreshView.isRefreshing()) {
            return ((SnapOrderBean) adapter.getLastData()).getId();
        }
        return "0";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the banner uses this listener. The refresh reloads the list, and the next onSuccess
        // clears the count.
        refreshView.refresh();
    }
}
