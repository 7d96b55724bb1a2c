/*
 * Audience side of the gossip room. It adds an AudienceBottomView to the bottom bar and feeds it
 * numeric mic-state codes when seat or mic events concern the local user. Leaving or clearing the
 * room finishes the activity.
 */
package com.pelbelia.live.ui.activity.gossip;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.ui.room.AudienceBottomView;

/**
 * 观众端Activity
 */
@Route(path = "/live/LiveGossipAudienceActivity")
public class LiveGossipAudienceActivity extends LiveGossipActivity {


    private AudienceBottomView wheatView;

    @Override
    public void initView() {
        super.initView();

        // Runs after super.initView, which it relies on to have set up bottomContainer and
        // livePresenter.
        wheatView = new AudienceBottomView(this, bottomContainer, livePresenter);
        wheatView.addToParent();
    }

    @Override
    protected int getRoomType() {
        // The room type comes from the "role" intent extra and is 2 when the extra is missing.
        return getIntent().getIntExtra("role", 2);
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {

    }

    @Override
    public void clear() {
        super.clear();
        finish();
    }

    @Override
    public void onUserOrderChanged(UserBean u, int position) {

    }

    @Override
    public void onUserPosition(UserBean u, int position) {
        super.onUserPosition(u, position);
        // Only the local user's own seat change moves the bottom bar, here to state code 2.
        if (AppConfig.getInstance().isCurrentUser(u)) {
            if (livePresenter != null) {
                wheatView.onMicStateChanged(2);
            }
        }
    }

    @Override
    public void onUserRankChanged(UserBean u, int rank) {

    }

    @Override
    public void onUserMuted(UserBean u) {

    }

    @Override
    public int resolveUserStatus(UserBean tx, boolean bool) {
        int flag = super.resolveUserStatus(tx, bool);
        if (AppConfig.getInstance().isCurrentUser(tx)) {
            // The local user has left a seat, so the mic is turned off and the bar goes to state
            // code 3; the seat index from super is passed back unchanged.
            livePresenter.setMicEnabled(false);
            wheatView.onMicStateChanged(3);
        }
        return flag;
    }

    @Override
    public void onUserSeatChanged(UserBean u, int position) {

    }

    @Override
    public void onUserUnmuted(UserBean u) {

    }

    @Override
    public void onUserAdded(UserBean u) {
        // The toast appears only for the local user, but flag one is reset on every call.
        if (AppConfig.getInstance().isCurrentUser(u)) {
            ToastUtil.showToast(R.string.refuse_wheat_tip);
        }
        PresenterManager.setFlagOne(false);
    }

    @Override
    protected void closeRoom() {
        new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.out_live_room), livePresenter);
    }


    @Override
    public void onMicChanged(UserBean u, boolean open) {
        super.onMicChanged(u, open);
        if (!AppConfig.getInstance().isCurrentUser(u)) {
            return;
        }
        // Code 5 marks an open mic and 4 a closed one; postMicState gets the inverse of open.
        if (open) {
            wheatView.onMicStateChanged(5);
        } else {
            wheatView.onMicStateChanged(4);
        }
        if (liveObserver != null) {
            liveObserver.postMicState(!open);
        }
    }

}
