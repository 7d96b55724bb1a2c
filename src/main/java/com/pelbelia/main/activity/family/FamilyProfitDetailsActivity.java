/*
 * Shows a paged list of profit-detail rows for one counterpart user, start time and coin type, all
 * read from the launching intent. loadData builds one HttpCallback on first use and reuses it.
 * Each request sends the current page field, and when the reply arrives the callback reads that
 * same field to choose between replacing the list and appending to it. Pull-to-refresh resets page
 * to 1, load-more increments it, and onFinish closes whichever gesture is active. An empty first
 * page or any failure swaps the list for the no-data view.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ProfitDetailsAdapter;
import com.pelbelia.main.bean.ProfitDetailsBean;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
* 会长收益明细
* */
public class FamilyProfitDetailsActivity extends AbsActivity {

    /**
     * A value of 1 means the next successful reply replaces the list; higher values append to it.
     */
    private int page = 1;//页数
    private int pageSize = 20;//现在写死 pagesize=20
    private int coinType;
    /**
     * Rows backing the adapter; they are cleared only when page 1 comes back with data.
     */
    private List<ProfitDetailsBean> profitList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View noDataView;
    private SmartRefreshLayout refreshLayout;
    private ProfitDetailsAdapter adapter;
    private HttpCallback callback;
    private String startTime;
    private String toUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_profit_details;
    }


    /**
     *  starttime 开始的时间  toUid:对方uid
     *  coin_type  币种类型
     * */
    public static void start(Context context,String starttime,String toUid,int coin_type) {
        // The extras use the keys "starttime", "touid" and "coin_type", and initView reads them
        // back under the same keys.
        Intent intent = new Intent(context, FamilyProfitDetailsActivity.class);
        intent.putExtra("starttime",starttime);
        intent.putExtra("touid",toUid);
        intent.putExtra("coin_type",coin_type);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        startTime = getIntent().getStringExtra("starttime");
        toUid = getIntent().getStringExtra("touid");
        // Falls back to coin type 1 when the extra is absent.
        coinType = getIntent().getIntExtra("coin_type",1);
        setTitleText("会长收益明细");
        // initViews must run before loadData, because the callback uses the views and the adapter
        // that initViews creates.
        initViews();
        loadData();
        initRefresh();
    }

    private void loadData() {
        if (callback==null){
            callback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code==0){
                        // Arrays.toString joins the JSON object strings into one JSON array text,
                        // which fastjson then parses into beans.
                        List<ProfitDetailsBean> list = JSON.parseArray(Arrays.toString(info), ProfitDetailsBean.class);
                        if (list!=null&&list.size()>0){
                            setViewVisibility(View.GONE,View.VISIBLE);
                            // The first page replaces the whole list; later pages are appended.
                            // An empty later page keeps the rows already shown.
                            if (page==1){
                                profitList.clear();
                            }
                            profitList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }else if (page==1){
                            setViewVisibility(View.VISIBLE,View.GONE);
                        }
                    }else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                        // A nonzero code toasts any server message and then shows the no-data
                        // view, whatever page was requested.
                        setViewVisibility(View.VISIBLE,View.GONE);
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    setViewVisibility(View.VISIBLE,View.GONE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Both finish calls are made because the same callback serves refresh and
                    // load-more alike.
                    if (refreshLayout!=null){
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
            };
        }
        MainApi.getFamilyProfitDetails(callback,startTime,page,pageSize,toUid,coinType);
    }

    //无数据则显示无数据布局
    private void setViewVisibility(int emptyValue, int listValue) {
        noDataView.setVisibility(emptyValue);
        recyclerView.setVisibility(listValue);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request goes out, so loadData sends the new
                // number.
                page++;
                loadData();
            }
        });
    }

    private void initRecycler(List<ProfitDetailsBean> list) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // The adapter is given profitList itself, the list that the success handler clears and
        // fills before calling notifyDataSetChanged.
        adapter = new ProfitDetailsAdapter(mContext, list);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_family_profit_details);
        refreshLayout = findViewById(R.id.srl_profit_details);
        noDataView = findViewById(R.id.family_no_data);
        initRecycler(profitList);
    }
}
