/*
 * Shows the summary screen after a live session ends: the title, duration and total count from a
 * LiveEndResultBean, plus a confirm button whose click handling a caller can supply.
 */
package com.pelbelia.live.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveEndResultBean;

public class LiveEndView extends AbsView implements View.OnClickListener {
    private TextView titleText;
    private TextView durationText;
    private TextView totalNumText;
    private TextView confirmButton;

    public LiveEndView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_end;
    }

    @Override
    public void initViews() {
        titleText = (TextView) findView(R.id.tv_title);
        durationText = (TextView) findView(R.id.tv_duration);
        totalNumText = (TextView) findView(R.id.tv_total_num);
        confirmButton = (TextView) findView(R.id.btn_confirm);
        findView(R.id.btn_confirm).setOnClickListener(this);
        // Giving the container a click listener makes it clickable, so taps on it are consumed
        // instead of reaching views underneath.
        findView(R.id.vp_container).setOnClickListener(this);
    }


    public void showResult(LiveEndResultBean bean) {
        // A null result leaves the text views as they were.
        if (bean != null) {
            titleText.setText(bean.getTitle());
            durationText.setText(bean.getLength());
            totalNumText.setText(bean.getNums());
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setOnEndButtonClickListener(View.OnClickListener listener) {
        // Replaces this view as the confirm button's listener. Called before initViews it does
        // nothing, because confirmButton is still null.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(listener);
        }
    }
}
