/*
 * Seat panel that draws seats with LiveGossipAnthorAdapter and the base panel's animator, and
 * sends fast-click-checked clicks to the base onSeatClick.
 */
package com.pelbelia.live.ui.room.seat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.live.adapter.BaseLiveAnthorAdapter;
import com.pelbelia.live.adapter.LiveGossipAnthorAdapter;

public class GossipAnchorPanel extends BaseAnchorPanel {
    public GossipAnchorPanel(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public BaseLiveAnthorAdapter<LiveAnthorBean> createAdapter() {
        // seatAnimator is already set when the base initViews calls this.
        return new LiveGossipAnthorAdapter(null,seatAnimator);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick()) onSeatClick(position);
    }



}
