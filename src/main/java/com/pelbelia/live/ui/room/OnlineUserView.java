/*
 * Lists the users online in the current live room and opens a user dialog when one is tapped. The
 * room comes from the WheatSeatManager obtained through LiveObserver when the views are built.
 * Each page request passes that room's uid and stream to LiveApi.getOnlineUsers, and a reset
 * reloads the list.
 */
package com.pelbelia.live.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.overlay.VisibleOverlayView;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveOnLineAdapter;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.LiveUserBean;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.ui.dialog.LiveUserDialogFragment;

import io.reactivex.Observable;

import java.util.List;

public class OnlineUserView extends VisibleOverlayView {
    private RxRefreshView<LiveUserBean> refreshView;
    private LiveOnLineAdapter adapter;
    /**
     * Null when the manager had no room; loadUsers copes with that.
     */
    private LiveBean liveBean;

    public OnlineUserView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_single_refresh;
    }

    @Override
    protected void initViews() {
        refreshView = (RxRefreshView) findView(R.id.refreshView);
        adapter = new LiveOnLineAdapter(null);
        refreshView.setAdapter(adapter);
         RxRefreshView.RecyclerSetting setting
                = RxRefreshView.RecyclerSetting.create(mContext, 1);
        refreshView.setReclyViewSetting(setting);
        refreshView.setDataListner(new RxRefreshView.DataListener<LiveUserBean>() {
            @Override
            public Observable<List<LiveUserBean>> loadData(int p) {
                return loadUsers(p);
            }

            @Override
            public void onSuccess(List<LiveUserBean> list) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 LiveUserBean bean = (LiveUserBean) OnlineUserView.this.adapter.getItem(position);
                // The audience type is passed for every tapped row.
                LiveUserDialogFragment.showUserDialog(CommonConstants.AUDIENCE_TYPE, mActivity,bean);
            }
        });
        // Read once here and kept; loadUsers uses this reference for every page instead of asking
        // the manager again.
        liveBean = LiveObserver.obtain(mActivity, WheatSeatManager.class).getLiveBean();
    }


    private Observable<List<LiveUserBean>> loadUsers(int p) {
        // With no room, both uid and stream are sent as null, while the page number is still sent.
        return LiveApi.getOnlineUsers(liveBean == null ? null : liveBean.getUid(), liveBean != null ? liveBean.getStream() : null, p);
    }

    @Override
    public void onReset() {
        super.onReset();
        // Refreshes on every reset, with no takeInitial check.
        refreshView.refresh();
    }


}
