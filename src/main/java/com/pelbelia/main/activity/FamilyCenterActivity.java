/*
 * Shows a paged list of families in a CommonRefreshView and lets the user apply to join one by
 * tapping it. The refresh view drives loading through its DataHelper. loadData requests a page
 * from MainApi.getFamilyList, processData turns the raw info strings into FamilyBean objects, and
 * getAdapter supplies a single adapter. That adapter's item click sends MainApi.applyJoinFamily
 * with the family id, and a successful application closes the screen. Both request tags are
 * cancelled on destroy.
 */
package com.pelbelia.main.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.bean.FamilyBean;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FamilyAdapter;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

/**
 * 家族中心
 */
public class FamilyCenterActivity extends AbsActivity {
    // UI
    private CommonRefreshView refreshView;

    // Helpers
    private FamilyAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("家族中心");
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyBean>() {
            @Override
            public RefreshAdapter<FamilyBean> getAdapter() {
                // The adapter and its click listener are created on the first call only; later
                // calls return the same instance.
                if (adapter == null) {
                    adapter = new FamilyAdapter(mContext);
                    adapter.setOnItemClickListener(new OnItemClickListener<FamilyBean>() {
                        @Override
                        public void onItemClick(FamilyBean bean, int position) {
                            MainApi.applyJoinFamily(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    // Reports success and closes only for code 0; otherwise shows msg.
                                    if (code == 0) {
                                        ToastUtil.showToast("申请成功");
                                        finish();
                                    } else {
                                        ToastUtil.showToast(msg);
                                    }
                                }
                            }, bean.getId());
                        }
                    });
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                // p is the page number chosen by the refresh view; the two trailing arguments are
                // always 1.
                MainApi.getFamilyList(p, httpCallback,1,1);
            }

            @Override
            public List<FamilyBean> processData(String[] info) {
                // Arrays.toString wraps the elements in brackets and joins them with ", ", so each
                // JSON object string becomes an element of one JSON array. For example, info
                // {"{a}","{b}"} gives "[{a}, {b}]", and an empty info gives "[]" and so an empty
                // list.
                return JSON.parseArray(Arrays.toString(info), FamilyBean.class);
            }

            @Override
            public void onRefreshSuccess(List<FamilyBean> list, int p) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<FamilyBean> list, int p) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load; it must come after setDataHelper, which supplies the loader and
        // the adapter.
        refreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_center;
    }

    @Override
    protected void onDestroy() {
        MainApi.cancel("getFamilyList");
        MainApi.cancel("apply_family");
        super.onDestroy();
    }
}
