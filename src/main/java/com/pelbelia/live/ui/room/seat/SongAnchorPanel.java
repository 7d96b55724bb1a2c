/*
 * Seat panel that draws seats with LiveSongAnthorAdapter and the shared animator. Clicks go to the
 * base onSeatClick after the fast-click check. Like AnchorPanel, it may flag the eighth seat as
 * boss, depending on AppConfig's bossSeatFirst flag, before the base class stores the list.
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
import com.pelbelia.live.adapter.LiveSongAnthorAdapter;

import java.util.List;

public class SongAnchorPanel extends BaseAnchorPanel {

	@Override
	public BaseLiveAnthorAdapter createAdapter() {
		return createSongAdapter();
	}
    public SongAnchorPanel(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
     /**
      * Called from createAdapter during the base initViews, after seatAnimator exists.
      */
     public LiveSongAnthorAdapter createSongAdapter() {
        return new LiveSongAnthorAdapter(null,seatAnimator);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick()) onSeatClick(position);
    }

    @Override
    public void setAnchorList(int seatMode, List list) {
        // Example: eight seats with bossSeatFirst false mark list.get(7) as boss; any other size,
        // or the flag set, leaves the list as it is.
        if (!AppConfig.getInstance().bossSeatFirst && list!=null && list.size()== 8 ){
             ((LiveAnthorBean)list.get(7)).setBoss(true);
        }
        super.setAnchorList(seatMode, list);
    }
}
