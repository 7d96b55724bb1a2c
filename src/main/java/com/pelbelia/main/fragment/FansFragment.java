/*
 * Lists the fans of the user whose id arrives in the "touid" argument, paging through
 * MainApi.getFansList inside a CommonRefreshView. The refresh view pulls the adapter, the page
 * requests and the parsing from the DataHelper. It shows one of two empty layouts, depending on
 * whether that id is the logged-in user. A FollowEvent updates one row's follow state in place,
 * while a BlockEvent reloads the whole list. Pending requests are cancelled in onDestroy.
 */
package com.pelbelia.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.FansUserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.BlockEvent;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.fragment.RxFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FansAdapter;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注和粉丝  粉丝
 */

public class FansFragment extends RxFragment implements OnItemClickListener<FansUserBean> {
    private View rootView;
    private CommonRefreshView refreshView;
    private FansAdapter adapter;
    private String userId;
    private int clickedPosition = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "touid". Without it, userId stays null and the comparison in
        // onActivityCreated throws.
        userId = getArguments().getString("touid");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_follow_and_fans, container, false);
        refreshView = (CommonRefreshView) rootView.findViewById(R.id.refreshView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user's own list and someone else's list get different empty-state layouts.
        if (userId.equals(AppConfig.getInstance().getUid())) {
            refreshView.setEmptyLayoutId(R.layout.view_no_data_follow);
        } else {
            refreshView.setEmptyLayoutId(R.layout.view_no_data_follow_2);
        }
        refreshView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FansUserBean>() {
            @Override
            public RefreshAdapter<FansUserBean> getAdapter() {
                // Created once and reused, so the refresh view always gets the same adapter with
                // this fragment as its click listener.
                if (adapter == null) {
                    adapter = new FansAdapter(getActivity());
                    adapter.setOnItemClickListener(FansFragment.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index chosen by CommonRefreshView, and userId selects whose fans
                // are fetched.
                MainApi.getFansList(userId, p, callback);
            }

            @Override
            public List<FansUserBean> processData(String[] info) {
                // Arrays.toString joins the JSON object strings into one array text. For example,
                // {"{\"id\":1}", "{\"id\":2}"} becomes [{"id":1}, {"id":2}], which fastjson parses
                // into two beans.
                return JSON.parseArray(Arrays.toString(info), FansUserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<FansUserBean> list, int dataCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<FansUserBean> list, int dataCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged "setAttention" and "getFansList" before unregistering, so
        // their callbacks do not arrive after the fragment is gone.
        HttpUtil.cancel("setAttention");
        MainApi.cancel("getFansList");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(FansUserBean bean, int position) {
        clickedPosition = position;
        CallUtil.openUserHome(bean.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // The adapter is still null if the event arrives before the refresh view first asked for
        // it, so the check avoids a crash. Only the row with the matching uid changes.
        if (e != null && adapter != null) {
            adapter.updateAttention(e.getUid(), e.getAttention());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockEvent(BlockEvent e) {
        // Reloads from the first page rather than editing a row, unlike onFollowEvent.
        refreshView.initData();
    }

}
