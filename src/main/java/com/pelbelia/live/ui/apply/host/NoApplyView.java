/*
 * A fixed state of the host application screen whose single button opens OpenLiveActivity.
 */
package com.pelbelia.live.ui.apply.host;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.pelbelia.live.R;
import com.pelbelia.live.ui.activity.OpenLiveActivity;

/**
 * Shown to a qualified host: nothing to apply for, a button opens a room (OpenLiveActivity, create mode).
 */
public class NoApplyView extends BaseApplyView {

    public NoApplyView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_no_apply;
    }

    @Override
    protected void initViews() {
        // The roomSet extra of 1 is passed as is. This view never closes itself or notifies its
        // listener.
        findViewById(R.id.btn_open_live).setOnClickListener(v ->
                context.startActivity(new Intent(context, OpenLiveActivity.class).putExtra("roomSet", 1)));
    }
}
