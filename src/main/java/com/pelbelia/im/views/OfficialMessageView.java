/*
 * Shows a paged list of system messages with a back button. initViews wires a CommonRefreshView to
 * a data helper that creates the adapter on first use, fetches each page through
 * ImApi.getSystemMessageList and parses the page's strings into SystemMessageBean items. The
 * refresh view's success and failure hooks are left empty. refresh() starts loading, but it has no
 * effect until initViews has created the refresh view. onDestroy drops the back listener and
 * cancels the list request by its tag.
 */
package com.pelbelia.im.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.OfficialMessageAdapter;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.bean.SystemMessageBean;

import java.util.Arrays;
import java.util.List;

public class OfficialMessageView extends AbsView implements View.OnClickListener {


    private OfficialMessageAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    private OnBackListener mOnBackListener;

    public OfficialMessageView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_msg;
    }

    @Override
    public void initViews() {
        findView(R.id.btn_back).setOnClickListener(this);
        mRefreshView = (CommonRefreshView) findView(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<SystemMessageBean>() {
            @Override
            public RefreshAdapter<SystemMessageBean> getAdapter() {
                // The adapter is created on the first request and reused afterwards, so the
                // refresh view always receives the same instance.
                if (mAdapter == null) {
                    mAdapter = new OfficialMessageAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ImApi.getSystemMessageList(p, callback);
            }

            @Override
            public List<SystemMessageBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so every element must be the
                // text of a JSON object for the result to parse as an array. For example, the
                // single element {"id":1} becomes [{"id":1}].
                return JSON.parseArray(Arrays.toString(info), SystemMessageBean.class);
            }

            @Override
            public void onRefreshSuccess(List<SystemMessageBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<SystemMessageBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    public void refresh(){
        if(mRefreshView!=null){
            mRefreshView.initData();
        }
    }


    @Override
    public void onDestroy() {
        mOnBackListener = null;
        // Cancels requests under the tag "getSystemMessageList". The list call must use this same
        // tag for an in-flight page load to be dropped.
        ImApi.cancelRequest("getSystemMessageList");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            if (mOnBackListener != null) {
                mOnBackListener.onBack();
            }
        }
    }

    public void setListener(OnBackListener onBackListener) {
        mOnBackListener = onBackListener;
    }

    public interface OnBackListener {
        void onBack();
    }
}
