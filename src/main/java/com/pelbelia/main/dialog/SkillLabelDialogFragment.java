/*
 * Shows a centered dialog that loads the label choices for one skill from MainApi, lays them out
 * in a three-column grid, and pre-checks those the previous page had already chosen. setSkillId
 * and setLabels must be called before onActivityCreated, because that method starts the request
 * with skillId and uses labels to mark the results. The SkillLabelAdapter is created only after a
 * response with code 0, so until then confirm just dismisses without calling the listener. On
 * confirm the dialog is dismissed and the listener receives the adapter's checked labels.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SkillLabelAdapter;
import com.pelbelia.main.bean.SkillLabelBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

public class SkillLabelDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SkillLabelAdapter adapter;
    private OnLabelsSelectedListener listener;
    private List<SkillLabelBean> labels; //上个页面之前选择了的标签
    private View loadingView;
    private String skillId;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill_label;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        ViewGroup.LayoutParams lp = window.getAttributes();
        ((WindowManager.LayoutParams) lp).width = DensityUtils.dp2px(320);
        ((WindowManager.LayoutParams) lp).height = DensityUtils.dp2px(290);
        ((WindowManager.LayoutParams) lp).gravity = Gravity.CENTER;
        window.setAttributes((WindowManager.LayoutParams) lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingView = findViewById(R.id.loading);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 10, 10);
        itemDecoration.setDrawBorder(true);
        recyclerView.addItemDecoration(itemDecoration);
        MainApi.getSkillLabels(skillId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the strings as "[a, b]", so when each element is the
                    // text of one JSON object the result parses as a JSON array.
                    List<SkillLabelBean> labelList = JSON.parseArray(Arrays.toString(info), SkillLabelBean.class);
                    // Labels are matched by name: each earlier label with a non-empty name checks
                    // the first server label with the same name and then stops. For example,
                    // earlier ["A"] against server ["A","B","A"] checks only index 0. Earlier
                    // labels with no match do not appear in the grid.
                    if (labels != null && labels.size() > 0) {
                        for (int i = 0, count = labels.size(); i < count; i++) {
                            SkillLabelBean label = labels.get(i);
                            String name = label.getName();
                            if (!TextUtils.isEmpty(name)) {
                                for (int j = 0, size = labelList.size(); j < size; j++) {
                                    SkillLabelBean bean = labelList.get(j);
                                    if (name.equals(bean.getName())) {
                                        bean.setChecked(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is only created on code 0, so after any other code it stays null
                    // and confirm passes nothing to the listener.
                    adapter = new SkillLabelAdapter(mContext, labelList);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFinish() {
                // onFinish hides the loading view without looking at the response code; the null
                // check covers the view not being found.
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Cancels requests under the "getSkillLabel" tag and drops the listener and context before
        // the base class runs its own onDestroy.
        MainApi.cancel("getSkillLabel");
        listener = null;
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // The dialog is dismissed first and then reported, so the listener runs after the
            // dialog has been asked to close.
            dismiss();
            if (listener != null && adapter != null) {
                listener.onLabelsSelected(adapter.getCheckedLabels());
            }
        }
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public void setLabels(List<SkillLabelBean> labels) {
        this.labels = labels;
    }

    public void setListener(OnLabelsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Tapping outside closes the dialog just as the close button does, without calling the
     * listener.
     */
    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    public interface OnLabelsSelectedListener {
        void onLabelsSelected(List<SkillLabelBean> labels);
    }
}
