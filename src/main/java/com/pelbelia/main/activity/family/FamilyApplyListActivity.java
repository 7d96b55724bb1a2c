/*
 * Shows the pending join or quit requests for one family and lets the viewer approve or refuse
 * each one. The family id arrives as an intent extra set by start, and selectedType picks which
 * list loadApplyList asks MainApi for. The two tabs and pull-to-refresh only reset that type and
 * reload. Each successful response replaces applyUsers, and a fresh adapter is built over it. That
 * adapter's agree and refuse buttons call handleApply, which audits the request, posts a "refresh"
 * string on EventBus and reloads the list.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.UserHome2Activity;
import com.pelbelia.main.adapter.FamilyApplyListAdapter;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyApplyListActivity extends AbsActivity {
    private String TAG=FamilyApplyListActivity.class.getSimpleName();
    private HttpCallback listCallback,applyCallback;
    private TextView joinTab,withdrawalTab;
    /**
     * Sent unchanged as the list type to getFamilyApplyList; each tab sets it before reloading, so
     * the request matches the highlighted tab.
     */
    private int selectedType =1;//1=加入 2=退出
    private int familyId;
    private RecyclerView rv_apply;
    private FamilyApplyListAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private View emptyView;
    /**
     * The id travels under the "family_id" extra that initView reads back, with 0 when it is
     * absent.
     */
    public static void start(Context context,int familyId){
        context.startActivity(new Intent(context,FamilyApplyListActivity.class).putExtra("family_id",familyId));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_apply_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("申请列表");
        familyId=getIntent().getIntExtra("family_id",0);
        findViews();
        initListeners();
        // The first load runs only after findViews and initListeners, because the callback writes
        // to emptyView and rv_apply.
        loadApplyList();
    }
    private void initListeners(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadApplyList();
            }
        });
        joinTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Size unit 2 is TypedValue.COMPLEX_UNIT_SP, so the tapped tab grows to 18sp and
                // the other shrinks to 15sp; the colours swap the same way.
                joinTab.setTextSize(2,18);
                withdrawalTab.setTextSize(2,15);
                joinTab.setTextColor(mContext.getResources().getColor(R.color.red));
                withdrawalTab.setTextColor(mContext.getResources().getColor(R.color._333333));
                selectedType=1;
                loadApplyList();
            }
        });
        withdrawalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinTab.setTextSize(2,15);
                withdrawalTab.setTextSize(2,18);
                withdrawalTab.setTextColor(mContext.getResources().getColor(R.color.red));
                joinTab.setTextColor(mContext.getResources().getColor(R.color._333333));
                selectedType=2;
                loadApplyList();
            }
        });
    }
    private void loadApplyList(){
        // The callback is created on the first load and reused for every reload, including tab
        // switches and pull-to-refresh.
        if (listCallback==null){
            listCallback=new HttpCallback(){
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code==0){
                        // info holds one JSON object string per user, and Arrays.toString joins
                        // them into JSON array text. For example, two strings {...} and {...}
                        // become "[{...}, {...}]", which fastjson parses into a list of UserBean.
                        applyUsers= JSON.parseArray(Arrays.toString(info),UserBean.class);
                        if (applyUsers.size()>0){
                            emptyView.setVisibility(View.GONE);
                            rv_apply.setVisibility(View.VISIBLE);
                            // A new layout manager and adapter are built for each non-empty result
                            // rather than updating the previous adapter.
                            setupRecyclerView();
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                            rv_apply.setVisibility(View.GONE);
                        }
                    }else {
                        // A non-zero code shows the server message and falls back to the empty
                        // view.
                        ToastUtil.showToast(msg);
                        emptyView.setVisibility(View.VISIBLE);
                        rv_apply.setVisibility(View.GONE);
                    }
                    if (smartRefreshLayout!=null){
                        smartRefreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    emptyView.setVisibility(View.VISIBLE);
                    rv_apply.setVisibility(View.GONE);
                }
            };
        }
        MainApi.getFamilyApplyList(listCallback,familyId,selectedType);
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv_apply.setLayoutManager(manager);
        adapter = new FamilyApplyListAdapter(mContext, applyUsers);
        rv_apply.setAdapter(adapter);
        adapter.setOnAgreeClickListener(new FamilyApplyListAdapter.OnAgreeClickListener() {
            @Override
            public void onAgreeClick(UserBean user) {
                // Agree sends audit type 1 and refuse sends 2, both passed straight through to
                // auditFamilyApply.
                handleApply(user, 1);
            }
        });
        adapter.setOnRefuseClickListener(new  FamilyApplyListAdapter.OnRefuseClickListener() {
            @Override
            public void onRefuseClick(UserBean user) {
                handleApply(user, 2);
            }
        });
        adapter.setIconClickListener(new FamilyApplyListAdapter.OnIconClickListener() {
            @Override
            public void onIconClick(int position, UserBean user) {
                // The profile screen receives getUser_id as a string, while handleApply sends
                // getId of the same bean to the audit call.
                startActivity(new Intent(FamilyApplyListActivity.this, UserHome2Activity.class)
                        .putExtra("touid", "" + user.getUser_id()));
            }
        });
    }

    /**
     * Replaced on each successful non-error load and handed by reference to the adapter built in
     * setupRecyclerView.
     */
    private List<UserBean> applyUsers;

    /**
     * The callback ignores the result code. It shows the message, posts "refresh" and reloads the
     * current tab whatever the outcome. FamilyDetailsActivity subscribes to that string and
     * reloads its own data.
     */
    private void handleApply(UserBean user, int type) {
        if (applyCallback == null) {
            applyCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtil.showToast(msg);
                    EventBus.getDefault().post("refresh");
                    loadApplyList();
                }
            };
        }
        MainApi.auditFamilyApply(applyCallback, user.getId(), type);
    }
    /**
     * Must run before initListeners, which attaches listeners to the tabs and the refresh layout
     * found here.
     */
    private void findViews() {
        rv_apply = findViewById(R.id.rv_family_apply_list);
        smartRefreshLayout = findViewById(R.id.srl_refresh_layout);
        emptyView = findViewById(R.id.family_apply_list_no_data);
        joinTab = findViewById(R.id.tv_apply_list_join);
        withdrawalTab = findViewById(R.id.tv_apply_list_withdrawal);
    }
}
