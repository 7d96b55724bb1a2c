/*
 * Shows a list of live rooms inside the layout's rootView by subclassing LiveListView with a
 * loadData that pages through LiveApi.getLiveList, with the second argument fixed at 1. The list
 * view is built once in initView and reset in every onStart, so coming back to the screen reloads
 * it.
 */
package com.pelbelia.live.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.live.R;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.ui.room.LiveListView;

import io.reactivex.Observable;

import java.util.List;

public class LivePieHallActivity extends AbsActivity {

    LiveListView liveListView;

    private ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_pie_hall;
    }

    @Override
    protected void initView() {
        super.initView();
        // title
        setTitleText(getString(R.string.pie_hall));
        rootView = findViewById(R.id.rootView);
        liveListView = new LiveListView(this,rootView){
            @Override
            public Observable<List<LiveBean>> loadData(int p) {
                // The page number from the list view is passed straight through.
                return LiveApi.getLiveList(p, 1);
            }
        };
        liveListView.addToParent();

    }

    @Override
    protected void onStart() {
        super.onStart();
        liveListView.onReset();
    }
}
