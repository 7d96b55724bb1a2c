/*
 * Builds one section per game category group from a single server call. Each section has a title
 * and a four-column grid of categories. Tapping a category opens SkillUserActivity for that
 * category. The request is cancelled by name when the screen is destroyed.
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
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AllClassAdapter;
import com.pelbelia.main.bean.SkillClassBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

public class AllClassActivity extends AbsActivity implements OnItemClickListener<SkillClassBean> {

    private ViewGroup groupContainer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AllClassActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_class;
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getLocalizedString(R.string.game_all_class));
        groupContainer = (ViewGroup) findViewById(R.id.group);
        MainApi.getAllGameClass(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or a missing container leaves the screen empty, with no message
                // shown.
                if (code != 0 || groupContainer == null) {
                    return;
                }
                // Each info element is one group's JSON object. Arrays.toString wraps them as "[a,
                // b]", which parses as a JSON array, so two elements give two groups and two
                // sections.
                JSONArray jsonArray = JSON.parseArray(Arrays.toString(info));
                LayoutInflater inflater = LayoutInflater.from(mContext);
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    // Inflated with attachToRoot set to false so the container's layout params
                    // apply; addView at the end of the loop adds it exactly once.
                    View groupView = inflater.inflate(R.layout.item_class_group, groupContainer, false);
                    TextView title = (TextView) groupView.findViewById(R.id.title);
                    RecyclerView recyclerView = (RecyclerView) groupView.findViewById(R.id.recyclerView);
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext,4, RecyclerView.VERTICAL, false));
                    ItemDecoration decoration=new ItemDecoration(mContext,0,15,15);
                    decoration.setDrawBorder(true);
                    recyclerView.addItemDecoration(decoration);
                    JSONObject object = jsonArray.getJSONObject(i);
                    title.setText(object.getString("name"));

                    // The group's "list" field is parsed separately into the categories shown in
                    // that section's grid.
                    List<SkillClassBean> list = JSON.parseArray(object.getString("list"),SkillClassBean.class);
                    AllClassAdapter adapter = new AllClassAdapter(mContext, list);
                    // This activity listens to every group's adapter, so onItemClick receives only
                    // the bean and its position within its own group.
                    adapter.setOnItemClickListener(AllClassActivity.this);
                    recyclerView.setAdapter(adapter);
                    groupContainer.addView(groupView);
                }
            }
        });
    }

    @Override
    public void onItemClick(SkillClassBean bean, int position) {
        SkillUserActivity.forward(mContext, bean);
    }

    @Override
    protected void onDestroy() {
        // Cancels the category request started in initView, using its name as the tag.
        MainApi.cancel("getAllGameClass");
        super.onDestroy();
    }
}
