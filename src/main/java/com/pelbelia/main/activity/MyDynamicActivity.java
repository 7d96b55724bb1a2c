/*
 * Lists one user's posts in a paging RxRefreshView, loading each page through DynamicApi for the
 * touid extra, and reloads the list whenever the page returns to view. Ownership is decided once,
 * by comparing the signed-in uid with touid. That result both shows the publish action and is
 * passed to MyDynamicAdapter. Taps are throttled by ClickUtils and routed through open, which
 * chooses between the single post page and a swipeable video pager.
 */
package com.pelbelia.main.activity;

import android.content.Intent;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.dynamic.adapter.MyDynamicAdapter;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.MyDynamicBean;
import com.pelbelia.dynamic.http.DynamicApi;
import com.pelbelia.dynamic.ui.activity.DynamicDetailActivity;
import com.pelbelia.dynamic.ui.activity.DynamicScrollActivity;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * A user's posts (extra touid), newest first, opened from the user's home page; a tap opens one.
 * The user's own list shows the audit status and offers to publish.
 */
public class MyDynamicActivity extends AbsActivity {
    private RxRefreshView<MyDynamicBean> refreshView;
    private String touid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.dynamic));
        touid = getIntent().getStringExtra("touid");
        // equals(null) is false, so a missing touid counts as someone else's list.
        boolean self = AppConfig.getInstance().getUid().equals(touid);
        if (self) {
            setRightTitle(getString(R.string.publish)).setOnClickListener(v -> startActivity(PublishDynamicsActivity.class));
        }
        refreshView = findViewById(R.id.refreshView);
        refreshView.setNoDataTip(R.string.no_dynamic);
        refreshView.setReclyViewSetting(RxRefreshView.RecyclerSetting.create(this, 0));
        refreshView.setDataListner(new RxRefreshView.DataListener<MyDynamicBean>() {
            @Override
            public Observable<List<MyDynamicBean>> loadData(int p) {
                // p is the page the refresh view asks for; each page is requested with the touid
                // read in initView.
                return DynamicApi.getUserDynamicList(touid, p);
            }

            @Override
            public void onSuccess(List<MyDynamicBean> list) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // Starts with no data, which the refresh view fills; self lets the adapter show the
        // owner's extras.
        MyDynamicAdapter adapter = new MyDynamicAdapter(null, this, self);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Quick repeated taps are dropped, so one post is not opened twice.
            if (ClickUtils.isFastClick()) {
                // The whole current list is passed so that a video tap can collect the other
                // videos.
                open(a.getData(), (MyDynamicBean) a.getItem(position));
            }
        });
        refreshView.setAdapter(adapter);
    }

    /** A video post opens the video pages of the list's videos, any other its post page. */
    private void open(List<?> posts, MyDynamicBean post) {
        // Type 1 is treated as a video post; every other type opens the detail page and stops
        // here.
        if (post.getType() != 1) {
            DynamicDetailActivity.start(this, post);
            return;
        }
        // Only the list's video posts go to the pager, in list order, so the position is the
        // post's index among the videos, not in the full list: for [text, videoA, videoB], a tap
        // on videoB gives position 1.
        ArrayList<DynamicBean> videos = new ArrayList<>();
        for (Object o : posts) {
            if (((DynamicBean) o).getType() == 1) {
                videos.add((DynamicBean) o);
            }
        }
        startActivity(new Intent(this, DynamicScrollActivity.class)
                .putParcelableArrayListExtra("data", videos)
                .putExtra("position", videos.indexOf(post)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again on coming back, so posts published, deleted, liked or commented on there show.
        refreshView.refresh();
    }
}
