/*
 * Shows the user's own family applications as a paged vertical list. initView sets the title,
 * finds the refresh view and then hands it a DataHelper. The helper supplies the adapter, fetches
 * pages of 20 rows through MainApi and turns each reply into beans. initData starts the first
 * load, and tapping a row opens the details screen for that row's id.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.SpaceItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyFamilyApplyAdapter;
import com.pelbelia.main.bean.MyFamilyApplyBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

/*
* 申请列表
* */
public class FamilyMyApplyActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private MyFamilyApplyAdapter adapter;
    private SpaceItemDecoration itemDecoration;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyMyApplyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_my_apply;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("申请列表");
        initViews();
        initRecycler();
    }

    private void initRecycler() {
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        itemDecoration = new SpaceItemDecoration(0, 0, 0, 20);
        refreshView.setItemDecoration(itemDecoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MyFamilyApplyBean>() {
            //控件适配器
            @Override
            public RefreshAdapter<MyFamilyApplyBean> getAdapter() {
                // Builds a new adapter on each call, keeps it in the field and routes row clicks
                // to onItemClick.
                adapter = new MyFamilyApplyAdapter(mContext);
                adapter.setItemClickListener(this::onItemClick);
                return adapter;
            }

            //item点击事件
            private void onItemClick(MyFamilyApplyBean bean){
                // The bean's id is a string and must hold a decimal integer, since
                // Integer.parseInt throws NumberFormatException otherwise.
                FamilyDetailsActivity.start(mContext,Integer.parseInt(bean.getId()));
            }

            //请求数据
            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view; the page size is fixed at 20
                // here.
                MainApi.getMyFamilyApplyList(callback,p,20);
            }

            //解析数据
            @Override
            public List<MyFamilyApplyBean> processData(String[] info) {
                Gson gson = new Gson();
                // info holds JSON object strings, and Arrays.toString joins them as "[a, b]",
                // which is a JSON array: two objects become "[{…}, {…}]" and parse to two beans,
                // and an empty info gives "[]" and an empty list.
                return gson.fromJson(Arrays.toString(info), new TypeToken<List<MyFamilyApplyBean>>() {}.getType());
            }

            @Override
            public void onRefreshSuccess(List<MyFamilyApplyBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<MyFamilyApplyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    private void initViews() {
        refreshView = findViewById(R.id.rv_family_my_apply);
    }
}
