/*
 * Shows a centered dialog that fetches price tips for the skill given to setSkillId and lists them
 * vertically. setSkillId must be called before onActivityCreated; with an empty id no request is
 * made and the list stays empty. The close button is the only view given the click listener, and a
 * click dismisses the dialog.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SkillPriceTipAdapter;
import com.pelbelia.main.bean.SkillPriceTipBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

public class SkillPriceTipDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private String skillId;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill_price_tip;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        ViewGroup.LayoutParams lp = window.getAttributes();
        ((WindowManager.LayoutParams) lp).width = DensityUtils.dp2px(320);
        ((WindowManager.LayoutParams) lp).height = DensityUtils.dp2px(330);
        ((WindowManager.LayoutParams) lp).gravity = Gravity.CENTER;
        window.setAttributes((WindowManager.LayoutParams) lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_close).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        if (!TextUtils.isEmpty(skillId)) {
            // The JSON text comes from Arrays.toString of the returned strings, which gives a
            // bracketed, comma-separated array. An empty result leaves the list without an
            // adapter.
            MainApi.getSkillPriceTips(skillId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        List<SkillPriceTipBean> tipList = JSON.parseArray(Arrays.toString(info), SkillPriceTipBean.class);
                        if (recyclerView != null && tipList != null && tipList.size() > 0) {
                            SkillPriceTipAdapter adapter = new SkillPriceTipAdapter(mContext, tipList);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }
            });
        }
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    /**
     * Any click dismisses, because btn_close is the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Cancels requests under the "getSkillPriceInfo" tag when the fragment is destroyed.
        MainApi.cancel("getSkillPriceInfo");
        super.onDestroy();
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        // Outside taps close the dialog as the close button does.
        return true;
    }
}
