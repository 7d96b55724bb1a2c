/*
 * Shows a ranking list in a three-column grid, where the first three entries share the top row and
 * each later entry takes a full row. Subclasses supply the data through loadData, and on each
 * refresh the list is reordered so the first-ranked entry lands in the middle top cell. Only the
 * first page is loaded, because load-more is turned off.
 */
package com.pelbelia.live.ui.room;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.overlay.VisibleOverlayView;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveBillboardAdapter;
import com.pelbelia.live.bean.ListBean;

import io.reactivex.Observable;

import java.util.List;

public abstract class BillboardView extends VisibleOverlayView {
    private RxRefreshView<ListBean> refreshView;
    private LiveBillboardAdapter adapter;
    private String coinUnit;

    public BillboardView(Context context, ViewGroup parentView, String coinUnit) {
        super(context, parentView, coinUnit);
    }

    @Override
    protected void bindArgs(Object... args) {
        super.bindArgs(args);
        // The constructor passes coinUnit as the only extra argument, so it arrives here as
        // args[0]. initViews hands it to the adapter, so it must be stored before that.
        coinUnit = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_single_refresh;
    }

    @Override
    public void initViews() {
        refreshView = (RxRefreshView)findView(R.id.refreshView);
        adapter = new LiveBillboardAdapter((null));
        adapter.setCoinUnit(coinUnit);
        refreshView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With three spans per row, positions 0 to 2 take one span each and fill the top
                // row, and every later position takes all three. For example, position 3 starts
                // its own row.
                if (position < 3) {
                    return 1;
                }
                return 3;
            }
        });
        refreshView.setLayoutManager(manager);
        refreshView.setLoadMoreEnable(false);
        refreshView.setDataListner(new RxRefreshView.DataListener<ListBean>() {
            @Override
            public Observable<List<ListBean>> loadData(int p) {
                return BillboardView.this.loadData(p);
            }

            @Override
            public void onSuccess(List<ListBean> list) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        refreshView.setRefreshDataLisnter(new RxRefreshView.RefreshListener<ListBean>() {
            @Override
            public void onDataRefreshed(List<ListBean> datas) {
                if (!ListUtils.isNotEmpty(datas)) {
                    return;
                }
                // Reorders the list in place. A single item [A] becomes [blank, A], so A sits in
                // the middle cell; two or more items swap the first two, so [A, B, C] becomes [B,
                // A, C]. Null or empty lists are left as they are.
                if (datas.size() == 1) {
                    datas.add(1, datas.get(0));
                    datas.set(0, new ListBean());
                } else {
                    ListBean bean = datas.get(0);
                    datas.set(0, datas.get(1));
                    datas.set(1, bean);
                }
            }
        });
    }

    public abstract Observable<List<ListBean>> loadData(int p);

    @Override
    public void onReset() {
        super.onReset();
        // Unlike the other lists, a reset reloads only when takeInitial() returns true.
        if(takeInitial()){
            refreshView.refresh();
        }
    }
}
