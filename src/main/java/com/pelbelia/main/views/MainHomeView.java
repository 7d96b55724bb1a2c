/*
 * Builds the home screen from several independent server requests: skill classes in a four-column
 * grid, two horizontal ranking strips of at most three entries, and one user list whose adapter is
 * swapped by a radio group of tabs. initViews wires every view and click target once; loadData
 * then fires all the requests, whose replies fill their adapters in whatever order they arrive.
 * The charm strip's adapter shares the charmTop list, which is refilled in place, while the wealth
 * strip gets a fresh list. User lists are loaded through UsersCallback, which parses each reply
 * into the element type its adapter expects.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.live.bean.ListBean;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AllClassActivity;
import com.pelbelia.main.activity.RankListActivity;
import com.pelbelia.main.activity.SearchActivity;
import com.pelbelia.main.activity.SkillUserActivity;
import com.pelbelia.main.adapter.HomeBangAdapter;
import com.pelbelia.main.adapter.MainHomeClassAdapter;
import com.pelbelia.main.adapter.MainHomeFollowAdapter;
import com.pelbelia.main.adapter.MainHomeNearAdapter;
import com.pelbelia.main.adapter.MainHomeRecommendAdapter;
import com.pelbelia.main.adapter.MainRankAdapter;
import com.pelbelia.main.bean.HomeBangBean;
import com.pelbelia.main.bean.RecommendUserBean;
import com.pelbelia.main.bean.SkillClassBean;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Home tab: search, the skill classes (the last entry opens all of them), the charm and
 * wealth ranking strips, and the recommended, followed and nearby users.
 */
public class MainHomeView extends AbsView {

    /**
     * Largest number of entries each ranking strip shows.
     */
    private static final int RANK_TOP = 3;

    private MainHomeClassAdapter classAdapter;
    /**
     * The same list instance is given to rankAdapter, so it must be cleared and refilled, never
     * replaced.
     */
    private List<ListBean> charmTop;
    private MainRankAdapter rankAdapter;
    private HomeBangAdapter bangAdapter;
    /**
     * One list view shared by the three user tabs; showUsers sets which adapter it shows.
     */
    private RecyclerView userList;
    private MainHomeRecommendAdapter recommendAdapter;
    private MainHomeFollowAdapter followAdapter;
    private MainHomeNearAdapter nearAdapter;

    public MainHomeView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home;
    }

    @Override
    protected void initViews() {
        findView(R.id.btn_search).setOnClickListener(v -> SearchActivity.start(mContext));

        classAdapter = new MainHomeClassAdapter(mContext, new ArrayList<>());
        // The trailing entry flagged as more, added in loadData, opens the full class list; any
        // other entry opens the users of that class.
        classAdapter.setOnItemClickListener((bean, position) -> {
            if (bean.isMore()) {
                AllClassActivity.start(mContext);
            } else {
                SkillUserActivity.forward(mContext, bean);
            }
        });
        RecyclerView classList = findView(R.id.recyclerView_class);
        classList.setLayoutManager(new GridLayoutManager(mContext, 4));
        classList.setAdapter(classAdapter);

        charmTop = new ArrayList<>();
        rankAdapter = new MainRankAdapter(mContext, charmTop);
        setUpStrip(R.id.recyclerView_rank, rankAdapter);
        // Ranking type 0 is used for the charm strip and 1 for the wealth strip, matching the
        // types loadData requests for each strip.
        findView(R.id.rank_charm_group).setOnClickListener(v -> RankListActivity.start(mContext, 0));
        bangAdapter = new HomeBangAdapter();
        // Tapping any wealth entry opens the wealth ranking, not the tapped user.
        bangAdapter.setOnItemClickListener((adapter, view, position) -> RankListActivity.start(mContext, 1));
        setUpStrip(R.id.recyclerView_bang, bangAdapter);
        findView(R.id.rank_wealth_group).setOnClickListener(v -> RankListActivity.start(mContext, 1));

        recommendAdapter = new MainHomeRecommendAdapter(mContext);
        // All three user tabs open the tapped user's home page by id.
        recommendAdapter.setOnItemClickListener((bean, position) -> CallUtil.openUserHome(bean.getId()));
        followAdapter = new MainHomeFollowAdapter(mContext);
        followAdapter.setOnItemClickListener((bean, position) -> CallUtil.openUserHome(bean.getId()));
        nearAdapter = new MainHomeNearAdapter(mContext);
        nearAdapter.setOnItemClickListener((bean, position) -> CallUtil.openUserHome(bean.getId()));
        userList = findView(R.id.recyclerView_user);
        userList.setLayoutManager(new LinearLayoutManager(mContext));
        // Turned off so the list scrolls with its enclosing layout instead of on its own.
        userList.setNestedScrollingEnabled(false);
        RadioGroup tabs = findView(R.id.home_tabs);
        // Each tab change swaps the list's adapter and reloads that tab's first page.
        tabs.setOnCheckedChangeListener((group, checkedId) -> showUsers(checkedId));
    }

    /**
     * Gives a strip a horizontal linear layout and its adapter.
     */
    private void setUpStrip(int id, RecyclerView.Adapter adapter) {
        RecyclerView strip = findView(id);
        strip.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        strip.setAdapter(adapter);
    }

    /** Loads the classes, the ranking strips and the recommended users. */
    public void loadData() {
        MainApi.getHomeClass(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<SkillClassBean> list = JSON.parseArray(Arrays.toString(info), SkillClassBean.class);
                    SkillClassBean more = new SkillClassBean();
                    more.setMore(true);
                    // An empty entry flagged as more is always appended last, so the grid ends
                    // with the open-all cell even when the server sends no classes.
                    list.add(more);
                    classAdapter.setItems(list);
                }
            }
        });
        MainApi.getRankList(0, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<ListBean> list = JSON.parseArray(Arrays.toString(info), ListBean.class);
                    charmTop.clear();
                    // Keeps at most RANK_TOP entries: with 5 ranked users the first 3 are shown,
                    // with 2 both are.
                    charmTop.addAll(list.subList(0, Math.min(RANK_TOP, list.size())));
                    rankAdapter.notifyDataSetChanged();
                }
            }
        });
        MainApi.getRankList(1, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<HomeBangBean> list = JSON.parseArray(Arrays.toString(info), HomeBangBean.class);
                    // subList is only a view of the parsed list, so it is copied into a list of
                    // its own before it is handed to the adapter.
                    bangAdapter.setNewData(new ArrayList<>(list.subList(0, Math.min(RANK_TOP, list.size()))));
                }
            }
        });
        RadioGroup tabs = findView(R.id.home_tabs);
        // -1 means no tab is checked yet; checking the recommend tab then fires the group's
        // listener, which calls showUsers, so the first load runs only once.
        if (tabs.getCheckedRadioButtonId() == -1) {
            ((RadioButton) findView(R.id.tab_recommend)).setChecked(true);
        } else {
            // On later loads the tab already checked is reloaded.
            showUsers(tabs.getCheckedRadioButtonId());
        }
    }

    /**
     * Any id other than the follow or near tab, the recommend tab included, shows recommended
     * users.
     */
    private void showUsers(int tabId) {
        if (tabId == R.id.tab_follow) {
            userList.setAdapter(followAdapter);
            // Each reply is bound to the adapter it was asked for, so a late reply fills that
            // adapter even after the tab has changed.
            MainApi.getHomeFollowList(1, new UsersCallback<>(followAdapter, UserBean.class));
        } else if (tabId == R.id.tab_near) {
            userList.setAdapter(nearAdapter);
            MainApi.getNearList(1, new UsersCallback<>(nearAdapter, UserBean.class));
        } else {
            userList.setAdapter(recommendAdapter);
            MainApi.getRecommendList(1, new UsersCallback<>(recommendAdapter, RecommendUserBean.class));
        }
    }

    /** Puts the users of a reply into a list; on an error the list keeps what it showed. */
    private static class UsersCallback<T> extends HttpCallback {
        /**
         * The adapter's element type matches cls, so parsed items fit the adapter without casts.
         */
        private final RefreshAdapter<T> adapter;
        private final Class<T> cls;

        UsersCallback(RefreshAdapter<T> adapter, Class<T> cls) {
            this.adapter = adapter;
            this.cls = cls;
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                // The reply's elements are joined into a JSON array as in the other parsers and
                // parsed as cls.
                adapter.refreshData(JSON.parseArray(Arrays.toString(info), cls));
            }
        }
    }
}
