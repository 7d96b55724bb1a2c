/*
 * Shows the dispatch order hall: a paged list of SnapOrderBean orders loaded through
 * MainApi.getDispatchOrderList, plus a button that starts a new flash order. RxRefreshView asks
 * the data listener for each page. Every successful load decides whether the button shows: it is
 * hidden while any order in the list has status 0. Tapping a row opens that order's detail, and
 * tapping a child view in a row opens the chooser for that order's id. An OrderChangedEvent from
 * EventBus reloads the list. The fragment registers in onActivityCreated and unregisters in
 * onDestroy.
 */
package com.pelbelia.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.event.OrderChangedEvent;
import com.pelbelia.common.fragment.RxFragment;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.FlashOrderActivity;
import com.pelbelia.main.activity.FlashOrderChooseGodListActivity;
import com.pelbelia.main.activity.FlashOrderDetailActivity;
import com.pelbelia.main.adapter.DispatchOrderAdapter;
import com.pelbelia.main.bean.SnapOrderBean;
import com.pelbelia.main.http.MainApi;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 派单大厅
 */
public class DispatchOrderHallFragment extends RxFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Null until onCreateView, and wired to its listener and adapter only in onActivityCreated, so
     * nothing may call refresh on it before then.
     */
    private RxRefreshView<SnapOrderBean> refreshView;
    private DispatchOrderAdapter adapter;
    /**
     * Shown or hidden after every successful load by updateButtonVisibility, and its clicks go to
     * onClick.
     */
    private ViewGroup orderButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dispatch_order, container, false);
        refreshView = (RxRefreshView) rootView.findViewById(R.id.refreshView);
        orderButton = rootView.findViewById(R.id.btn_flash_order);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RxRefreshView.RecyclerSetting setting = RxRefreshView.RecyclerSetting.create(getActivity(), 0);
        refreshView.setReclyViewSetting(setting);
        refreshView.setNoDataTip(ResUtils.getLocalizedString( R.string.no_snap_flash_order));
        // Each page request goes through requestOrders. Each successful page recomputes the button
        // state from the list handed back.
        refreshView.setDataListner(new RxRefreshView.DataListener<SnapOrderBean>() {
            @Override
            public Observable<List<SnapOrderBean>> loadData(int page) {
                return requestOrders(page);
            }

            @Override
            public void onSuccess(List<SnapOrderBean> list) {
                updateButtonVisibility(list);
            }

            @Override
            public void onError(Throwable t) {

            }
        });
        // Starts without data, and RxRefreshView fills it once the adapter is set below.
        adapter = new DispatchOrderAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Continues only when ClickUtils.isFastClick() returns true; otherwise the tap is
                // dropped.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // The qualified name reaches the field, because the listener's own parameter is
                // also called adapter.
                SnapOrderBean bean = (SnapOrderBean) DispatchOrderHallFragment.this.adapter.getItem(position);
                openOrderDetail(bean);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                SnapOrderBean bean = (SnapOrderBean) DispatchOrderHallFragment.this.adapter.getItem(position);
                FlashOrderChooseGodListActivity.start(getActivity(), bean.getId());
            }
        });
        refreshView.setAdapter(adapter);
        // Loading starts only after the listener and adapter are in place, so the first page has
        // somewhere to go.
        refreshView.initData();
        orderButton.setOnClickListener(this);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void updateButtonVisibility(List<SnapOrderBean> list) {
        if (hasPendingOrders(list)) {
            orderButton.setVisibility(View.GONE);
        } else {
            orderButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true at the first order with status 0, and null or empty lists give false. For
     * example, statuses [2, 0, 1] stop at the second item and return true, so the button is
     * hidden; [2, 1] return false and the button is shown.
     */
    private boolean hasPendingOrders(List<SnapOrderBean> list) {
        if (!ListUtils.isNotEmpty(list)) {
            return false;
        }
        boolean hasPending = false;
        for (SnapOrderBean bean : list) {
            hasPending = bean.getStatus() == 0;
            if (hasPending) {
                break;
            }
        }
        return hasPending;
    }

    private void openOrderDetail(SnapOrderBean bean) {
        FlashOrderDetailActivity.start(getActivity(), bean);
    }

    private Observable<List<SnapOrderBean>> requestOrders(int page) {
        // bindToLifecycle ends the request when the fragment reaches the matching lifecycle event,
        // so a late response does not reach a destroyed view.
        return MainApi.getDispatchOrderList(page).compose(bindToLifecycle());
    }

    /**
     * Runs on the main thread because refresh changes views. SnatchOrderHallFragment posts this
     * event after a successful grab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgStateChangeEvent(OrderChangedEvent event) {
        refreshView.refresh();
    }


    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            return;
        }
        // Only orderButton uses this listener, so no view id check is needed.
        FlashOrderActivity.start(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
