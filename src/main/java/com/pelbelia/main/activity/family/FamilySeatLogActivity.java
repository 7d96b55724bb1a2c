/*
 * Shows the purchase log for one family in a pull-to-refresh list. The family id comes from the
 * launching intent, and loadSeatLogs fetches the log both on first open and on every pull, reusing
 * one lazily created callback. Each response either builds a new list adapter and shows the list,
 * or shows the no-data view. The refresh animation is stopped in the callback's onFinish.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FamilySeatLogAdapter;
import com.pelbelia.main.bean.SeatLog;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

/**
 * 公会购买记录
 */
public class FamilySeatLogActivity extends AbsActivity {
    private View noDataView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private HttpCallback seatLogCallback;
    /**
     * Read from the "familyId" extra; 0 when the extra is missing.
     */
    private int familyId;

    private List<SeatLog> seatLogs;
    private FamilySeatLogAdapter seatLogAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_seat_log;
    }

    public static void start(Context context, int familyId) {
        Intent intent = new Intent(context, FamilySeatLogActivity.class);
        intent.putExtra("familyId", familyId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("购买记录");
        familyId = getIntent().getIntExtra("familyId", 0);
        findViews();

        // The first load starts before the pull listener is attached; both paths call the same
        // method and share one callback.
        loadSeatLogs();
        setupRefresh();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                FamilySeatLogActivity.this.loadSeatLogs();
            }
        });
    }

    private void loadSeatLogs() {
        if (seatLogCallback == null) {
            seatLogCallback = new HttpCallback() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Stops the pull-to-refresh animation once the request ends, so the spinner
                    // does not stay on after a pull.
                    FamilySeatLogActivity.this.refreshLayout.finishRefresh();
                }

                @Override
                public void onSuccess(int code, String info, String[] dates) {
                    // A non-zero code or an empty dates array goes straight to the no-data view;
                    // otherwise two entries, for example, become "[{...}, {...}]", which fastjson
                    // parses as a list of SeatLog.
                    if (code == 0 && dates.length > 0) {
                        seatLogs = JSON.parseArray(Arrays.toString(dates), SeatLog.class);
                        if (seatLogs == null || seatLogs.size() == 0) {
                            FamilySeatLogActivity.this.setPanelVisibility(View.VISIBLE, View.GONE);
                        } else {
                            FamilySeatLogActivity.this.showSeatLogList();
                            FamilySeatLogActivity.this.setPanelVisibility(View.GONE, View.VISIBLE);
                        }
                    } else {
                        FamilySeatLogActivity.this.setPanelVisibility(View.VISIBLE, View.GONE);
                    }
                }
            };
        }

        MainApi.getSeatLog(seatLogCallback, familyId);
    }

    /**
     * A new layout manager and adapter are set on every successful load, so a refresh replaces the
     * whole list.
     */
    private void showSeatLogList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        if(seatLogs != null) {
            seatLogAdapter = new FamilySeatLogAdapter(mContext, seatLogs);
            recyclerView.setAdapter(seatLogAdapter);
        }
    }

    /**
     * The first argument goes to the no-data view and the second to the list.
     */
    private void setPanelVisibility(int noData, int list) {
        noDataView.setVisibility(noData);
        recyclerView.setVisibility(list);
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_seat_log);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_seat_log);
        noDataView = findViewById(R.id.family_flow_no_data);
    }
}
