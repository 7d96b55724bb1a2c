/*
 * Shows the tips text of an ApplyHostInfo; the screen can replace the text later with updateInfo.
 */
package com.pelbelia.live.ui.apply.host;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.live.R;
import com.pelbelia.live.bean.ApplyHostInfo;

/**
 * Shows where a host application stands, with the server's tips.
 */
public class ApplyResultView extends BaseApplyView {
    /**
     * Has no initializer, and that keeps its value: bindArgs sets it while the super constructor
     * runs, before any field initializer of this class could reset it.
     */
    private ApplyHostInfo info;
    private TextView tipsView;

    public ApplyResultView(Context context, ViewGroup parentView, ApplyHostInfo info) {
        super(context, parentView, info);
    }

    @Override
    protected void bindArgs(Object... args) {
        info = (ApplyHostInfo) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_apply_result;
    }

    @Override
    protected void initViews() {
        tipsView = (TextView) findViewById(R.id.tv_tips);
        updateInfo(info);
    }

    public void updateInfo(ApplyHostInfo info) {
        this.info = info;
        tipsView.setText(info.getTips());
    }
}
