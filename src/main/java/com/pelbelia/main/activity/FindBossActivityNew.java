/*
 * Shows a vertical list of boss users loaded from the server, with a top background view that the
 * pull layout zooms and a rule text line above the list. initView binds the views, builds an
 * adapter over the bossList instance that the click listeners also index by position, sets up
 * pull-to-refresh and starts the first load. Each load, at first or after a pull, requests page 1,
 * parses the first info entry, updates the rule text and replaces the list contents in place.
 * onDestroy cancels the request tag "findBossList" before the activity is torn down.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FindBossAdapterNew;
import com.pelbelia.main.bean.BossUserBean;
import com.pelbelia.main.bean.FindBossListBean;
import com.pelbelia.main.http.MainApi;
import com.pelbelia.main.views.MyPullScrollOneView;

import java.util.ArrayList;
import java.util.List;

public class FindBossActivityNew extends AbsActivity {

    private RecyclerView recyclerView;
    private FindBossAdapterNew adapter;
    private PermissionHelper permissionHelper;
    /**
     * Shared by the adapter and both click listeners, so it is only mutated in place and followed
     * by an adapter notify, never reassigned.
     */
    List<BossUserBean> bossList;

    private MyPullScrollOneView refreshLayout;
    private View bgTopView;
    private TextView ruleText;
    private Handler handler;
    private ImageView backButton;

    /**
     * Launches the screen with no extras, so everything shown comes from the network load in
     * initView.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FindBossActivityNew.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_boss_new;
    }

    @Override
    protected void initView() {
        super.initView();

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = (MyPullScrollOneView) findViewById(R.id.refresh_layout);
        bgTopView = findViewById(R.id.bg_top);
        ruleText = (TextView) findViewById(R.id.tv_rule);

        permissionHelper = new PermissionHelper(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        bossList = new ArrayList<>();
        adapter = new FindBossAdapterNew(bossList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // The adapter position maps directly to bossList because the adapter was built
                // over this same list instance.
                CallUtil.openUserHome(bossList.get(pos).getId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                // A tap on a child view inside a row opens a chat room for that row's user instead
                // of the user home page.
                CallUtil.openChatRoom(bossList.get(pos),true,false, true,false);
            }
        });

        setupPullRefresh();
        loadBossList();
        // Created after the first load starts, but only used inside the refresh callback, which
        // cannot fire until initView has returned, so it is set by then.
        handler = new Handler();
    }


    private void setupPullRefresh() {

        // bgTopView is handed to the pull layout as the view to zoom, with 1.4 as the refresh
        // scale setting on the next line.
        refreshLayout.setZoomView(bgTopView);
        refreshLayout.setRefreshScaleTimes(1.4f);
        refreshLayout.setOnRefreshListener(new MyPullScrollOneView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload the list shortly after the pull gesture
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBossList();
                    }
                }, 500);

            }
        });

    }

    private void loadBossList() {
        // Always requests page 1, so a refresh reloads the first page rather than appending more.
        MainApi.getBossList(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or empty info array leaves the current list and rule text
                // unchanged.
                if (code == 0) {
                    if (info.length > 0) {
                        FindBossListBean bean = JSON.parseObject(info[0], FindBossListBean.class);
                        String showText = bean.getMsg();
                        if (!TextUtils.isEmpty(showText)) {
                            // Skips setText when the text is already shown, avoiding a redundant
                            // update on each refresh.
                            if (!ruleText.getText().toString().equals(showText)) {
                                ruleText.setText(bean.getMsg());
                            }
                        }

                        // The list is cleared before adding, so a response with an empty list
                        // empties the screen instead of keeping stale rows.
                        bossList.clear();
                        if (bean.getList().size() > 0) {
                            bossList.addAll(bean.getList());
                        }
                        adapter.notifyReclyDataChange();
                    }
                }
            }
        }, 0, 0);
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("findBossList");
        super.onDestroy();
    }
}
