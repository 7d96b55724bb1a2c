/*
 * Shows one page of host entries as a two-column refreshable grid whose rows are fetched by the
 * page's type. The constructor stores the type, setup attaches the view and wires a
 * CommonRefreshView to a CallListAdapter, and loadData or refresh then triggers the fetch. setup
 * must run first, since both calls use the refresh view it finds.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.CallListAdapter;
import com.pelbelia.main.bean.CallListBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

/**
 * One tab of the call-matching list (1 recommended, 2 video, 3 newcomers): the chat hosts in a
 * grid; tapping one opens their detail page.
 */
public class CallPageView extends AbsView {
    /**
     * Set in bindArgs; having no initializer, it is not reset once that assignment has run.
     */
    private int type;
    private CommonRefreshView refreshView;

    public CallPageView(Context context, ViewGroup parentView, int type) {
        super(context, parentView, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_call_page;
    }

    @Override
    protected void bindArgs(Object... args) {
        // The first extra argument is the type; it must be an Integer, as the cast unboxes it and
        // fails on anything else or on null.
        type = (int) args[0];
    }

    /** Shows the page in its parent and sets its list up. */
    public void setup() {
        addToParent();
        refreshView = findView(R.id.refreshView);
        // Two columns, so entries fill the grid in pairs.
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 2));
        CallListAdapter adapter = new CallListAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<CallListBean>() {
            @Override
            public RefreshAdapter<CallListBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p comes from the refresh view, and the type picks which list the
                // server returns.
                MainApi.getCallList(type, p, callback);
            }

            @Override
            public List<CallListBean> processData(String[] info) {
                // Arrays.toString wraps the elements in brackets and joins them with ", ", which
                // makes a JSON array when each element is one JSON object, for example {"a":1} and
                // {"a":2} become [{"a":1}, {"a":2}]; an empty reply gives [] and an empty list.
                return JSON.parseArray(Arrays.toString(info), CallListBean.class);
            }

            @Override
            public void onRefreshSuccess(List<CallListBean> list, int count) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<CallListBean> list, int count) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    public void loadData() {
        refreshView.initData();
    }

    public void refresh() {
        // Both refresh and loadData restart the list through initData, so they behave the same.
        refreshView.initData();
    }
}
