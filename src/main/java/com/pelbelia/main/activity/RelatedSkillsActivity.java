package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.RelatedSkillsAdapter;
import com.pelbelia.main.bean.MySkillBean;
import com.pelbelia.main.http.MainApi;

import io.reactivex.Observable;

import java.util.List;

public class RelatedSkillsActivity extends AbsActivity {

    private RxRefreshView<MySkillBean> refreshView;
    private RelatedSkillsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_related_skills;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.related_skills));
        refreshView = (RxRefreshView)findViewById(R.id.refreshView);
        refreshView.setReclyViewSetting(RxRefreshView.RecyclerSetting.create(this, 1));
        refreshView.setDataListner(new RxRefreshView.DataListener<MySkillBean>() {
            @Override
            public Observable<List<MySkillBean>> loadData(int p) {
                return requestSkills(p);
            }

            @Override
            public void onSuccess(List<MySkillBean> data) {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        adapter = new RelatedSkillsAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MySkillBean m = (MySkillBean) RelatedSkillsActivity.this.adapter.getArray().get(position);
                if (TextUtils.equals(m.getId(), "-1") || m.getSwitchX() != 0) {
                    finishWithSkill(m.getSkill());
                } else {
                    MySkillActivity.start(mContext);
                }
            }
        });
        refreshView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshView.refresh();
    }

    private void finishWithSkill(SkillBean skillBean) {
        Intent intent = new Intent();
        if (skillBean != null && !TextUtils.isEmpty(skillBean.getSkillName())) {
            intent.putExtra("data", skillBean);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private Observable<List<MySkillBean>> requestSkills(int p) {
        return MainApi.getMySkills().compose(bindToLifecycle());
    }

}
