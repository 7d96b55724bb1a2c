/*
 * Wraps a RecyclerView in a SmartRefreshLayout, lays an empty-state view over it, and drives
 * paging through a DataHelper. A pull-down calls initData, which loads page 1, and a load-more
 * gesture loads page + 1. load asks the helper to fetch a page and turns the reply into rows with
 * processData. It then either replaces the adapter's rows (page 1) or appends to them, and reports
 * the outcome back to the helper. page only advances after a successful reply, so a failed
 * load-more asks for the same next page on the following gesture.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A paged list from the server: pull down reloads page 1, reaching the end loads the next page;
 * the DataHelper says how to load a page and read its rows.
 */
public class CommonRefreshView extends FrameLayout {

    /**
     * Supplies the adapter, the request for one page and the parsing of its rows; its success and
     * failure hooks run only after the matching refresh or load-more animation has been finished.
     */
    public abstract static class DataHelper<T> {
        public abstract RefreshAdapter<T> getAdapter();

        public abstract void loadData(int p, HttpCallback callback);

        public abstract List<T> processData(String[] info);

        public abstract void onRefreshSuccess(List<T> list, int count);

        public abstract void onRefreshFailure();

        public abstract void onLoadMoreSuccess(List<T> list, int count);

        public abstract void onLoadMoreFailure();
    }

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private View emptyView;
    /**
     * Must be set before initData or any pull gesture, because load calls it without a null check.
     */
    private DataHelper dataHelper;
    private int page = 1;
    /** A page shorter than this is the last one. */
    private int itemCount = Integer.MAX_VALUE;

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView noData = new TextView(context);
        noData.setText(R.string.no_data);
        noData.setGravity(Gravity.CENTER);
        noData.setVisibility(GONE);
        emptyView = noData;
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(layout -> initData());
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setDataHelper(DataHelper dataHelper) {
        this.dataHelper = dataHelper;
        // The list shows the adapter attached here, while load calls getAdapter again for every
        // reply and fills whatever adapter that returns.
        recyclerView.setAdapter(dataHelper.getAdapter());
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /** Shows this layout instead of the "no data" text when the list is empty. */
    public void setEmptyLayoutId(int layoutId) {
        removeView(emptyView);
        // Inflated with this view as parent only to get fitting layout params, then added by hand;
        // the old empty view is removed first, so only one is ever attached.
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public void showEmpty() {
        emptyView.setVisibility(VISIBLE);
    }

    /** Loads page 1 again. */
    public void initData() {
        load(1);
    }

    @SuppressWarnings("unchecked")
    private void load(final int p) {
        dataHelper.loadData(p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code is handled exactly like a network error: the running animation is
                // finished and the failure hook is called.
                if (code != 0) {
                    onError();
                    return;
                }
                List list = dataHelper.processData(info);
                RefreshAdapter adapter = dataHelper.getAdapter();
                // Recorded only on success, so page always names the last page that actually
                // arrived.
                page = p;
                refreshLayout.setEnableLoadMore(list.size() >= itemCount);
                if (p == 1) {
                    refreshLayout.finishRefresh();
                    adapter.refreshData(list);
                    // The empty view is only updated for page 1; an empty later page just appends
                    // nothing and leaves it as it was.
                    emptyView.setVisibility(list.isEmpty() ? VISIBLE : GONE);
                    dataHelper.onRefreshSuccess(list, list.size());
                } else {
                    refreshLayout.finishLoadMore();
                    adapter.insertList(list);
                    dataHelper.onLoadMoreSuccess(list, list.size());
                }
            }

            @Override
            public void onError() {
                // p tells which gesture is waiting, so the matching finish call stops the right
                // animation.
                if (p == 1) {
                    refreshLayout.finishRefresh();
                    dataHelper.onRefreshFailure();
                } else {
                    refreshLayout.finishLoadMore();
                    dataHelper.onLoadMoreFailure();
                }
            }
        });
    }
}
