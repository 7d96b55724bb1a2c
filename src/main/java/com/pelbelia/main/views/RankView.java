/*
 * Shows one ranking list at a time in a single RecyclerView, swapping between two prepared
 * adapters as the radio tabs change. Checking a tab sets its adapter and sends a request through
 * MainApi; a reply with code 0 replaces that adapter's rows. loadData only checks the default tab,
 * so the listener set in initViews does the loading. subscribeLifecycle ties cancelling the
 * request to the owner's destruction.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.live.bean.ListBean;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MainListAdapter;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;

/**
 * The rankings: a tab for charm (position 0) and one for wealth (position 1), each a list with the
 * first three on top. A tapped user opens their home page.
 */
public class RankView extends AbsView {

    private int defaultPos;
    private RadioGroup tabs;
    private RecyclerView recyclerView;
    /**
     * Indexed by tab position, 0 charm and 1 wealth; each adapter keeps its own rows, so switching
     * back shows the last loaded list while a new request runs.
     */
    private MainListAdapter[] adapters;

    public RankView(Context context, ViewGroup parentView, int defaultPos) {
        super(context, parentView, defaultPos);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rank;
    }

    @Override
    protected void bindArgs(Object... args) {
        // The first arg must be an Integer; with no args this throws.
        defaultPos = (int) args[0];
    }

    @Override
    protected void initViews() {
        tabs = findView(R.id.rank_tabs);
        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // list type 1 shows charm, any other contribution
        adapters = new MainListAdapter[]{new MainListAdapter(mContext, 1), new MainListAdapter(mContext, 0)};
        for (MainListAdapter adapter : adapters) {
            adapter.setOnItemClickListener((bean, position) -> CallUtil.openUserHome(bean.getUid()));
        }
        // Any checked id other than rank_charm maps to position 1.
        tabs.setOnCheckedChangeListener((group, checkedId) -> showList(checkedId == R.id.rank_charm ? 0 : 1));
    }

    /** Drops a pending request when the screen goes. */
    public void subscribeLifecycle() {
        getLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                MainApi.cancel("getRankList");
            }
        });
    }

    /** Shows the list of the default position and loads it. */
    public void loadData() {
        ((RadioButton) findView(defaultPos == 0 ? R.id.rank_charm : R.id.rank_wealth)).setChecked(true);
    }

    private void showList(final int pos) {
        recyclerView.setAdapter(adapters[pos]);
        // Every tab change sends a fresh request, even for a tab already loaded.
        MainApi.getRankList(pos, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info strings as "[a, b, ...]", which parseArray
                    // reads as one JSON array of ListBean; other codes leave the old rows in
                    // place.
                    adapters[pos].refreshData(JSON.parseArray(Arrays.toString(info), ListBean.class));
                }
            }
        });
    }
}
