/*
 * Shows one billing list whose title and adapter depend on an integer "type" passed in the
 * launching Intent. A CommonRefreshView is driven by an anonymous DataHelper that supplies one
 * lazily built WalletDetailAdapter, records the requested page number, and turns the string array
 * it is given into WalletDetailBean objects. initData starts the first load once the helper is in
 * place. onDestroy cancels a named MainApi request chosen by the same type.
 */
package com.pelbelia.main.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.WalletDetailAdapter;
import com.pelbelia.main.bean.WalletDetailBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

/**
 * 账单
 */

public class WalletDetailActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private WalletDetailAdapter adapter;
    private int page = 1;
    private int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_detail2;
    }

    @Override
    protected void initView() {
        // A missing extra yields 0 and replaces the field's initial 1. Values outside 0 to 3 leave
        // the title unchanged.
        type =getIntent().getIntExtra("type",0);
        if (type == 0) {
            setTitle("账单");
        } else if (type == 1) {
            setTitle("订单收益明细");
        } else if(type == 2) {
            setTitle("礼物收益明细");
        } else if (type == 3) {
            setTitle("提现明细");
        }
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<WalletDetailBean>() {

            @Override
            public RefreshAdapter<WalletDetailBean> getAdapter() {
                // The adapter is built once, so repeated calls reuse it. It is constructed with
                // the type read in initView, so type must be set before the first call.
                if (adapter == null) {
                    adapter = new WalletDetailAdapter(mContext, type);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                page = p;
            }

            @Override
            public List<WalletDetailBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", which parses as a JSON array
                // when each element is a JSON object. For example, two object strings become a
                // two-element list.
                return JSON.parseArray(Arrays.toString(info), WalletDetailBean.class);
            }

            @Override
            public void onRefreshSuccess(List<WalletDetailBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<WalletDetailBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Only types 0 to 2 map to a request tag; type 3 cancels nothing here.
        if (type == 0) {
            MainApi.cancel("GetOutcome");
        } else if (type == 1) {
            MainApi.cancel("getIncome");
        } else if(type == 2) {
            MainApi.cancel("GetCash");
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
