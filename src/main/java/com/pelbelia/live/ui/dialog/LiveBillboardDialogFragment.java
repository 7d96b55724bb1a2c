/*
 * Two-tab ranking dialog: the first tab loads the contribution list for the room owner of the
 * LiveBean set by the caller, and the second loads the charm list. Each tab is a BillboardView
 * whose loadData reads the current state at request time.
 */
package com.pelbelia.live.ui.dialog;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.overlay.VisibleOverlayView;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.ListBean;
import com.pelbelia.live.ui.room.BillboardView;

import io.reactivex.Observable;

import java.util.List;

public class LiveBillboardDialogFragment extends AbsViewPagerDialogFragment {

    private LiveBean liveBean;

    @Override
    protected VisibleOverlayView[] createPages(){
        // The current user's uid goes to the first page's constructor; the second page gets the
        // localized charm label instead.
        String uid = AppConfig.getInstance().getUid();
        return new VisibleOverlayView[]{
                new BillboardView(mContext, viewPager, uid){
                    @Override
                    public Observable<List<ListBean>> loadData(int pageIndex) {
                        // liveBean is read each time a page loads, so setLiveBean must run before
                        // initView triggers the first load; otherwise a null uid is sent.
                        return LiveApi.getContributionList(LiveBillboardDialogFragment.this.liveBean==null?null: LiveBillboardDialogFragment.this.liveBean.getUid(), pageIndex);
                    }
                },new BillboardView(mContext, viewPager, ResUtils.getLocalizedString(R.string.charm_value)){
                    @Override
                    public Observable<List<ListBean>> loadData(int pageIndex) {
                        return LiveApi.getCharmList(pageIndex);
                    }
        }
    };}

    @Override
    public String[] getTabTitles() {
        return new String[]{ResUtils.getLocalizedString(R.string.contribution_list),ResUtils.getLocalizedString(R.string.charm_list)};
    }

    /**
     * Must be called before the dialog's view is built for the contribution tab to load the right
     * room.
     */
    public void setLiveBean(LiveBean liveBean) {
        this.liveBean =liveBean;
    }

}
