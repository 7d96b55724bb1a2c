/*
 * Lists, page by page, the users who offer one skill class, starting from the class in the id and
 * name extras. classId holds the current class and is read on every page load, so changing it and
 * calling initData switches the whole list. The switch button opens AllSkillActivity for a result.
 * A returned skill replaces the class id and the title, and the list reloads from the first page.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SkillUserAdapter;
import com.pelbelia.main.bean.SkillClassBean;
import com.pelbelia.main.bean.SkillUserBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

/**
 * The users who offer one skill class; another skill can be picked from all skills.
 */
public class SkillUserActivity extends AbsActivity {

    /**
     * The request code that onActivityResult matches to recognise the skill picker's reply.
     */
    private static final int REQUEST_SKILL = 1;

    /**
     * Only the class id and name are carried; the name becomes the title before any data loads.
     */
    public static void forward(Context context, SkillClassBean bean) {
        Intent intent = new Intent(context, SkillUserActivity.class);
        intent.putExtra("id", bean.getId());
        intent.putExtra("name", bean.getName());
        context.startActivity(intent);
    }

    private String classId;
    private CommonRefreshView refreshView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill_user;
    }

    @Override
    protected void initView() {
        classId = getIntent().getStringExtra("id");
        setTitleText(getIntent().getStringExtra("name"));
        findViewById(R.id.btn_switch).setOnClickListener(v ->
                startActivityForResult(new Intent(mContext, AllSkillActivity.class), REQUEST_SKILL));
        SkillUserAdapter adapter = new SkillUserAdapter(mContext);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<SkillUserBean>() {
            @Override
            public RefreshAdapter<SkillUserBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // classId is read when each page is requested, so pages after a switch use the new
                // class.
                MainApi.getSkillUsers(classId, p, callback);
            }

            @Override
            public List<SkillUserBean> processData(String[] info) {
                // The info elements are joined into one JSON array string and parsed into rows.
                return JSON.parseArray(Arrays.toString(info), SkillUserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<SkillUserBean> list, int count) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<SkillUserBean> list, int count) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Loads the first page for the starting class.
        refreshView.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data switches the class; backing out of the picker
        // leaves the current list as it is.
        if (requestCode == REQUEST_SKILL && resultCode == RESULT_OK && data != null) {
            SkillBean skill = (SkillBean) data.getSerializableExtra("data");
            // The picked skill's id becomes the class id that every later page is loaded by.
            classId = skill.getSkillId();
            setTitleText(skill.getSkillName());
            refreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending getSkillUsers request by its tag when the page closes.
        MainApi.cancel("getSkillUsers");
        super.onDestroy();
    }
}
