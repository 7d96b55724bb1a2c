/*
 * Shows the user's recent visitors as a refreshable list and opens a visitor's home page on tap.
 * Loads are paged with getLastAddTime(): "0" while empty or refreshing, otherwise the last
 * visitor's add time. A data-change listener on the adapter attaches a tip footer while the list
 * is empty and removes it once there are items. Taps are ignored unless ClickUtils.isFastClick()
 * returns true, and visitors without user info are skipped.
 */
package com.pelbelia.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.VisitAdapter;
import com.pelbelia.main.bean.VisitBean;
import com.pelbelia.main.http.MainApi;

import io.reactivex.Observable;

import java.util.List;

/**
 * 最近访客
 */

public class VisitActivity extends AbsActivity {

    private RxRefreshView<VisitBean> refreshView;
    private VisitAdapter adapter;
    private TextView footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.near_visit));
        refreshView = findViewById(R.id.refreshView);
        refreshView.setItemCount(1);
        // Tip shown by the refresh view when the load returns no visitors.
        refreshView.setNoDataTip(R.string.no_people_see_u);

        RxRefreshView.RecyclerSetting recyclerSetting = RxRefreshView.RecyclerSetting.create(this, 0);
        refreshView.setReclyViewSetting(recyclerSetting);//设置recyclerView展示方式,是list还是grid,grid的话就是几列
        refreshView.setDataListner(new RxRefreshView.DataListener<VisitBean>() {

            @Override
            public Observable<List<VisitBean>> loadData(int p) {
                return loadVisitors();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(List<VisitBean> data) {

            }
        });
        // Inflated with the refresh view as layout parent but not attached, so it has no parent
        // until added as a footer.
        footerView=(TextView) LayoutInflater.from(this).inflate(R.layout.bottom_tip,refreshView,false);
        footerView.setText(R.string.visit_record_tip);
        adapter = new VisitAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                VisitBean bean = (VisitBean) VisitActivity.this.adapter.getItem(position);
                VisitBean.UserInfo userInfo = bean.getUserinfo();
                // A visitor without user info has no id to open, so the tap is ignored.
                if (userInfo != null) {
                    openUserHome(userInfo.getId());
                }
            }
        });
        adapter.setDataChangeListner(new BaseRecyclerAdapter.DataChangeListner<VisitBean>() {
            @Override
            public void change(List<VisitBean> list) {
                if(ListUtils.isEmpty(list)){
                    // The getParent() check stops the footer from being added a second time when
                    // the list stays empty across updates.
                    if(footerView.getParent()==null){
                        VisitActivity.this.adapter.addFooterView(footerView);
                    }
                }else{
                    ViewParent parent=footerView.getParent();
                    // Removed only when it sits in this adapter's footer layout, so
                    // removeFooterView is never called for a footer it does not hold.
                    if(parent!=null&&parent==VisitActivity.this.adapter.getFooterLayout()) {
                        VisitActivity.this.adapter.removeFooterView(footerView);
                    }
                }

            }
        });
        refreshView.setAdapter(adapter);
        refreshView.refresh();
    }
    private void openUserHome(String uid) {
        CallUtil.openUserHome(uid);
    }

    public String getLastAddTime(){
        // "0" on refresh, when there is no adapter, or when the list is empty; otherwise the last
        // item's add time, so the next page follows the last shown visitor.
        if (adapter==null||adapter.size()==0||refreshView.isRefreshing()){
            return "0";
        }else {
            return ((VisitBean) adapter.getLastData()).getAddtime();
        }
    }

    private Observable<List<VisitBean>>loadVisitors(){
       return MainApi.getVisitList(getLastAddTime())
                .compose(bindToLifecycle());
    }

}
