/*
 * Seat panel that draws seats with LiveAnthorAdapter, which is given the base panel's
 * SeatAnimator. Before the base class stores a seat list, it may flag the eighth seat as boss,
 * depending on the AppConfig flag bossSeatFirst. Clicks reach the base onSeatClick only when the
 * fast-click check passes.
 */
package com.pelbelia.live.ui.room.seat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.live.adapter.BaseLiveAnthorAdapter;
import com.pelbelia.live.adapter.LiveAnthorAdapter;

import java.util.List;

public class AnchorPanel extends BaseAnchorPanel {
    public AnchorPanel(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
	public BaseLiveAnthorAdapter createAdapter() {
		// The base initViews creates seatAnimator before it calls createAdapter, so the animator
		// is already set here.
		return new LiveAnthorAdapter(null,seatAnimator);
	}


    @Override
    public void setAnchorList(int seatMode,List data) {
        // Example: with bossSeatFirst false and eight seats, data.get(7) is flagged as boss; with
        // seven or nine seats, or with the flag true, the list is passed on unchanged.
        if (!AppConfig.getInstance().bossSeatFirst && data!=null && data.size()== 8 ){
            ((LiveAnthorBean)data.get(7)).setBoss(true);
        }
        super.setAnchorList(seatMode, data);
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick()) onSeatClick(position);
    }

}
