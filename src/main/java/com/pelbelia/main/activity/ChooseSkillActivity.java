/*
 * Lists skill categories from MainApi.getUserSkill, one titled three-column grid per category, and
 * sends a tapped skill either to the skill application form or to its web page. The whole list is
 * rebuilt on every onResume, so returning from either destination shows fresh statuses. The
 * pending request is cancelled by its tag in onDestroy.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AgreementUrls;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AuthGameAdapter;
import com.pelbelia.main.bean.SkillClassBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

public class ChooseSkillActivity extends AbsActivity implements OnItemClickListener<SkillClassBean> {


    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseSkillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill_choose;

    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getLocalizedString(R.string.skill_choose));

        skillContainer = findViewById(R.id.group);
    }

    /**
     * Null until initView runs; the response handler checks it before building rows.
     */
    private ViewGroup skillContainer;


    @Override
    protected void onResume() {
        super.onResume();

        MainApi.getUserSkill(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (skillContainer == null) {
                        return;
                    }

                    // Cleared first because every resume appends a full new set of category rows.
                    skillContainer.removeAllViews();
                    // info holds one JSON string per category, and Arrays.toString wraps them as
                    // "[a, b]", which parses as a JSON array when each element is a JSON object;
                    // for example, {"{…}","{…}"} becomes "[{…}, {…}]".
                    JSONArray array = JSON.parseArray(Arrays.toString(info));
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    int size = array.size();

                    for (int i = 0; i < size; i++) {
                        View view = inflater.inflate(R.layout.item_class_group, skillContainer, false);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        RecyclerView classListView = (RecyclerView) view.findViewById(R.id.recyclerView);
                        classListView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
                        ItemDecoration decoration = new ItemDecoration(mContext, 0, 15f, 15f);
                        decoration.setOnlyOffsets(true);
                        classListView.addItemDecoration(decoration);
                        JSONObject obj = array.getJSONObject(i);
                        title.setText(obj.getString("name"));
                        // Each category object carries its name and a nested "list" array of
                        // skills, parsed into SkillClassBean.
                        List<SkillClassBean> list = JSON.parseArray(obj.getString("list"), SkillClassBean.class);
                        AuthGameAdapter adapter = new AuthGameAdapter(mContext, list);
                        // Every category grid reports its clicks to this activity's onItemClick.
                        adapter.setOnItemClickListener(ChooseSkillActivity.this);
                        classListView.setAdapter(adapter);
                        skillContainer.addView(view);
                    }
                }
            }
        });
    }


    @Override
    public void onItemClick(SkillClassBean bean, int position) {
        // Only status -1 together with kind 2 opens the application form, passing id, name and
        // kind as extras. Any other combination, such as status -1 with kind 1, opens the skill
        // page built from SKILL_URL plus the skill id.
        if (bean.getStatus() == -1 && bean.getKind() == 2) {//可申请
            Intent intent = new Intent(this, SkillAuthActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("name", bean.getName());
            intent.putExtra("kind", bean.getKind());
            startActivity(intent);
        } else {
            String url = StringUtil.concat(AgreementUrls.SKILL_URL, bean.getId());
            WebViewActivity.forward(mContext, url);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending skill request by its tag before the base class tears the activity
        // down.
        MainApi.cancel("getUserSkill");
        super.onDestroy();
    }
}
