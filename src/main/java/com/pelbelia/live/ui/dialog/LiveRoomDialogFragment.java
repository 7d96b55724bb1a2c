/*
 * Provides a two-page tabbed dialog showing room details and the online user list, with tab titles
 * in the same order as the pages. The anchor mode flag and live bean reach the room detail page
 * only when createPages runs, so the setters must be called before then.
 */
package com.pelbelia.live.ui.dialog;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.overlay.VisibleOverlayView;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.ui.room.OnlineUserView;
import com.pelbelia.live.ui.room.RoomDetailView;

public class LiveRoomDialogFragment extends AbsViewPagerDialogFragment {

    private boolean anchorMode;
    private LiveBean liveBean;

    @Override
    protected VisibleOverlayView[] createPages() {
        return new VisibleOverlayView[] {
            new RoomDetailView(mContext, viewPager, anchorMode, liveBean),
            new OnlineUserView(mContext, viewPager)
        };
    }

    @Override
    public String[] getTabTitles() {
        return new String[] {
                ResUtils.getLocalizedString(R.string.room_detail),
                ResUtils.getLocalizedString(R.string.online_detail)
        };
    }

    public void setAnchorMode(boolean mode) {
        anchorMode = mode;
    }

    public void setLiveBean(LiveBean bean) {
        liveBean = bean;
    }
}
