/*
 * Hosts a RankView inside the container layout, opening on the tab index given by start() under
 * "default_pos", or 0 when none is given.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.views.RankView;

public class RankListActivity extends AbsActivity {

    public static void start(Context context, int defaultPos) {
        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra("default_pos", defaultPos);
        context.startActivity(intent);
    }

    private int defaultPos;
    private RankView rankView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void initView() {
        super.initView();
        defaultPos = getIntent().getIntExtra("default_pos", 0);
        rankView = new RankView(mContext, (ViewGroup) findViewById(R.id.container), defaultPos);
        // The view is attached to its parent first, then bound to the lifecycle, then told to load
        // its data.
        rankView.addToParent();
        rankView.subscribeLifecycle();
        rankView.loadData();
    }
}
