/*
 * Lists families open for recruitment in a paged vertical list and lets the user apply to join
 * one. initView sets the title, adds a right-title link to the user's own application list,
 * registers with EventBus and finds the views. It then hands the refresh view a DataHelper that
 * creates the adapter once, requests pages of pageSize rows and parses each reply into FamilyBean
 * objects. Tapping apply sends a join request and marks that row applied on success. A "refresh2"
 * event reruns initData.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.SpaceItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthActivity;
import com.pelbelia.main.adapter.FamilyRecruitAdapter;
import com.pelbelia.main.bean.FamilyBean;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 公会招募
* */
public class FamilyRecruitActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private TextView hotTextView;
    private ConstraintLayout searchLayout;
    private SpaceItemDecoration itemDecoration;
    private FamilyRecruitAdapter adapter;
    private HttpCallback applyCallback;
    private List<FamilyBean> familyList = new ArrayList<>();
    private int page = 1;
    private int pageSize = 20;
    /**
     * Sent unchanged, as 1, with every list request.
     */
    private int pageIndex = 1;

    public static void start(Context context){
        context.startActivity(new Intent(context,FamilyRecruitActivity.class));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_recruit;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("公会招募");
        setRightTitle("申请列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyMyApplyActivity.start(mContext);
            }
        });
        // Registered here and unregistered in onDestroy, so refreshEvent only fires while the
        // screen exists.
        EventBus.getDefault().register(this);
        // initViews must run first, since initRecycler uses the refresh view and the search
        // layout.
        initViews();
        onEmptyLoad();
        initRecycler();
    }

    //公会列表
    private void initRecycler() {
        refreshView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // Uses the same pageSize that loadData sends with each request.
        refreshView.setItemCount(pageSize);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyBean>() {
            //控件适配器
            @Override
            public RefreshAdapter<FamilyBean> getAdapter() {
                // The decoration and the adapter are built only on the first call, so a later
                // initData reuses them rather than adding another decoration.
                if(itemDecoration==null) {
                    itemDecoration = new SpaceItemDecoration(15, 0, 0, 0);
                    refreshView.setItemDecoration(itemDecoration);
                }
                if(adapter==null) {
                    adapter=new FamilyRecruitAdapter(mContext);
                    adapter.setOnItemClickListener(this::onApplyClick);
                }
                return adapter;
            }

            //申请公会
            private void onApplyClick(FamilyBean bean, int pos){
                applyFamily(bean, pos);
            }

            //请求数据
            @Override
            public void loadData(int p, HttpCallback callback) {
                // p comes from the refresh view, while pageSize and pageIndex are sent as stored,
                // 20 and 1.
                MainApi.getFamilyRecruitList(p,callback,pageSize,pageIndex);
            }

            //解析数据
            @Override
            public List<FamilyBean> processData(String[] info) {
               // Arrays.toString joins the JSON object strings into one JSON array text; an empty
               // info parses to an empty list.
               return JSON.parseArray(Arrays.toString(info),FamilyBean.class);

            }

            @Override
            public void onRefreshSuccess(List<FamilyBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreSuccess(List<FamilyBean> list, int listCount) {}

            @Override
            public void onRefreshFailure() {}

            @Override
            public void onLoadMoreFailure() {
            }
        });
        refreshView.initData();
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilySearchActivity.start(mContext);
            }
        });
    }

    private void initViews() {
        refreshView = findViewById(R.id.refreshView);
        hotTextView = findViewById(R.id.tv_family_recruit_hot);
        searchLayout = findViewById(R.id.cl_family_recruit_search);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(String event){
        if("refresh2".equals(event)){
           // Only the exact string "refresh2" triggers the reload.
           refreshView.initData();
        }
    }

    //申请公会
    private void applyFamily(FamilyBean bean, int pos){

        // Each tap creates a new callback that captures this bean and row position, replacing the
        // previous callback in the field.
        applyCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Marks the bean itself and redraws only its row at pos, so the list updates
                    // without a reload.
                    bean.setApply(true);
                    adapter.notifyItemChanged(pos);
                } else if (code == 1002) {
                    // Code 1002 opens AuthActivity instead of marking the row.
                    mContext.startActivity(new Intent(mContext, AuthActivity.class));
                }
                // The server message is toasted for every code, success included.
                ToastUtil.showToast(msg);
            }
        };
        MainApi.applyJoinFamily(applyCallback,bean.getId());
    }


    private void onEmptyLoad(){

    }
}
