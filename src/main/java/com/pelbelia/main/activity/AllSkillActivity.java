/*
 * Shows every skill grouped under section headers and returns the tapped skill to the caller.
 * loadSkills fetches the groups and flattens them into one list where headers and skill rows are
 * interleaved. RxRefreshView loads that list into AllSkillAdapter. A tap puts the chosen SkillBean
 * into the result intent under "data" and closes the screen, so callers start this screen for a
 * result.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AllSkillAdapter;
import com.pelbelia.main.bean.AllSkillBean;
import com.pelbelia.main.bean.AllSkillSectionBean;
import com.pelbelia.main.http.MainApi;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/AllSkillActivity")
public class AllSkillActivity extends AbsActivity {

    private RxRefreshView<AllSkillSectionBean> refreshView;
    private AllSkillAdapter skillAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_skill;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.all_skill));
        refreshView = findViewById(R.id.refreshView);
        // The adapter starts with null data; its rows come only from the refresh view's load.
        skillAdapter = new AllSkillAdapter(R.layout.item_all_skill, R.layout.head_all_skill, null);
        skillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index the flat list, so both header rows and skill rows arrive here.
                // Only the row's t field is passed on.
                AllSkillSectionBean sectionBean = skillAdapter.getArray().get(position);
                SkillBean bean = sectionBean.t;
                returnSelectedSkill(bean);
            }
        });
        refreshView.setDataListner(new RxRefreshView.DataListener<AllSkillSectionBean>() {
            @Override
            public Observable<List<AllSkillSectionBean>> loadData(int page) {
                return loadSkills();
            }

            @Override
            public void onSuccess(List<AllSkillSectionBean> list) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        RxRefreshView.RecyclerSetting recyclerSetting = RxRefreshView.RecyclerSetting.create(this, 4, 0);
        refreshView.setReclyViewSetting(recyclerSetting);
        refreshView.setAdapter(skillAdapter);
        refreshView.initData();
    }

    private void returnSelectedSkill(SkillBean bean) {
        // A null bean leaves the screen open and sets no result.
        if (bean != null) {
            // The launching intent is reused as the result, so any extras the caller sent come
            // back alongside "data".
            Intent intent = getIntent();
            intent.putExtra("data", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private Observable<List<AllSkillSectionBean>> loadSkills() {
        return MainApi.getAllSkills().map(new Function<List<AllSkillBean>, List<AllSkillSectionBean>>() {
            @Override
            public List<AllSkillSectionBean> apply(List<AllSkillBean> allSkillBeans) throws Exception {

                List<AllSkillSectionBean> result = new ArrayList<>();

                // Example: group "A" with two skills and group "B" with a null list give [header
                // A, skill, skill, header B]. A group with no skills still gets its header row.
                for (AllSkillBean bean : allSkillBeans) {
                    AllSkillSectionBean skillSectionBean = new AllSkillSectionBean(true, bean.getName());
                    result.add(skillSectionBean);

                    List<SkillBean> list = bean.getList();
                    if (list == null) {
                        continue;
                    }

                    for (SkillBean skillBean : list) {
                        skillSectionBean = new AllSkillSectionBean(skillBean);
                        result.add(skillSectionBean);
                    }
                }

                return result;
            }
        }).compose(bindToLifecycle());
    }
}
