/*
 * Lists the users this account has blocked and lets the user open a profile or unblock from a row.
 * Rows are removed when a BlockEvent arrives. The list loads the server's block list through
 * CommonRefreshView. The action button calls HttpUtil.setBlack with the row position. A
 * BlockEvent, received on the main thread through EventBus, says which row to remove. A row tap is
 * remembered in selectedPosition, so an event without a position still removes the row whose
 * profile was opened.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.BlockEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.BlockListAdapter;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlockListActivity extends AbsActivity implements BlockListAdapter.ActionListener {

    private CommonRefreshView refreshView;
    private BlockListAdapter blockAdapter;
    /**
     * -1 means no row is remembered, and the value is reset to -1 after every removal.
     */
    private int selectedPosition = -1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlockListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getLocalizedString(R.string.block_list));
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // This layout is shown instead of the list when there are no rows, both after loading and
        // once the last row is removed.
        refreshView.setEmptyLayoutId(R.layout.view_no_data_block_list);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                if (blockAdapter == null) {
                    blockAdapter = new BlockListAdapter(mContext);
                    blockAdapter.setActionListener(BlockListActivity.this);
                }
                return blockAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                HttpUtil.getBlackList(httpCallback);
            }

            @Override
            public List<UserBean> processData(String[] infoArr) {
                // Joins the server's per-user JSON strings into one array; for example, two
                // strings give "[{...}, {...}]" and therefore two UserBeans.
                return JSON.parseArray(Arrays.toString(infoArr), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int rowStart) {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int rowStart) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
        // Registered after initData and unregistered in onDestroy, so events posted after the
        // screen is destroyed are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getBlackList");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(UserBean bean, int position) {
        selectedPosition = position;
        CallUtil.openUserHome(bean.getId());
    }

    @Override
    public void onActionClick(UserBean u, int position) {
        // The row position is sent with the request so that row can be identified for removal
        // later.
        HttpUtil.setBlack(u.getId(), position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockEvent(BlockEvent e) {
        // The event's position takes priority over a remembered row tap. Both are -1 when no
        // removal applies, and then nothing happens.
        if (e.getPosition() != -1 || selectedPosition != -1) {
            if (e.getPosition() != -1) {
                blockAdapter.removeItem(e.getPosition());
            } else {
                blockAdapter.removeItem(selectedPosition);
            }
            // Once the last row is removed, the empty layout replaces the list.
            if (blockAdapter.getList().size() == 0) {
                refreshView.showEmpty();
            }
            selectedPosition = -1;
        }
    }
}
