/*
 * Audience side of a dispatch live room, built on LiveSpatchActivity. It places an
 * AudienceBottomView in the bottom container and turns room callbacks about turn-talk, seats and
 * mics into numeric codes for dispatchView.onMicStateChanged. It also turns the local mic on or
 * off through livePresenter. Most of these callbacks react only when the event concerns the
 * current user, as checked by AppConfig.isSelf. Turn-talk open and close events apply to every
 * viewer. Several seat and mute callbacks are left empty on purpose.
 */
package com.pelbelia.live.ui.activity.dispatch;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.ui.room.AudienceBottomView;

@Route(path = "/live/LiveDispatchAudienceActivity")
public class LiveDispatchAudienceActivity extends LiveSpatchActivity {

    private AudienceBottomView dispatchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // dispatchView is created only here, after super.initView, so the callbacks below that use
        // it rely on initView having run first.
        dispatchView = new AudienceBottomView(this, bottomContainer, livePresenter);
        dispatchView.addToParent();
        orderTipView.setOnClickListener(this);

        // When the "upWheat" extra is true, the order popup opens at once, with no anchor view.
        if (getIntent().getBooleanExtra("upWheat", false)) {
            showNoticePopup(null);
        }
        applyDispatchSkill();
    }

    private void applyDispatchSkill() {

        // The skill is replayed only for a dispatch room (getIsdispatch() == 1) that has a stored
        // skill id, so a viewer who joins late sees the current skill.
        if (liveBean.getIsdispatch() == 1 && !StringUtils.isEmpty(liveBean.getSkillid())) {
            onSkillChanged(liveBean.getSkillid());
        }
    }

    @Override
    public void onTurnTalkChanged(boolean isOpen) {
        super.onTurnTalkChanged(isOpen);
        if (isOpen) {
            // Code 6 means turn-talk opened and code 7 means it closed. In both cases the mic is
            // turned off below, and onTurnTalkUser later enables it for the chosen user.
            dispatchView.onMicStateChanged(6);
        } else {
            dispatchView.onMicStateChanged(7);
        }
        if (livePresenter != null)
            livePresenter.setMicEnabled(false);
    }

    @Override
    public void onTurnTalkUser(UserBean u) {
        super.onTurnTalkUser(u);
        boolean isSelf = AppConfig.getInstance().isSelf(u);
        LogUtil.log("isSelf==" + isSelf);
        // Only the chosen user gets code 8 and an enabled mic. Everyone else gets code 9 and a
        // disabled mic, because setMicEnabled receives isSelf.
        if (isSelf) {
            dispatchView.onMicStateChanged(8);
        } else {
            dispatchView.onMicStateChanged(9);
        }
        if (livePresenter != null)
            livePresenter.setMicEnabled(isSelf);
    }

    @Override
    public void onSkillDispatched(String userId) {
        super.onSkillDispatched(userId);
        // The toast appears only when the dispatched id equals the current uid, but flag one is
        // cleared for every viewer.
        if (StringUtil.isEqual(AppConfig.getInstance().getUid(), userId)) {
            ToastUtil.showToast(R.string.host_refuse_apply);
        }
        PresenterManager.setFlagOne(false);
    }

    @Override
    protected int getRoomType() {
        // The room type comes from the "role" extra and falls back to 2 when the extra is missing.
        return getIntent().getIntExtra("role", 2);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_order_tip) {
            showNoticePopup(v);
        }
    }

    private void showNoticePopup(View anchor) {

        // Both the controller and the room data are needed for the popup's uid, host uid and
        // stream. The cast below assumes the controller is a MicMessageDispatcher.
        if (roomController == null || liveBean == null) {
            return;
        }
        ((MicMessageDispatcher) roomController).getHostMicHandler().showOrderPopup(
                liveBean.getUid(),
                liveBean.getHostuid(),
                liveBean.getStream(),
                this, anchor
        );
    }

    @Override
    public void onUserUp(UserBean u) {
        super.onUserUp(u);
        showUserDialog(u);
    }

    private void showUserDialog(UserBean u) {
        // Code 2 is sent only for the current user, and only while livePresenter exists.
        if (AppConfig.getInstance().isSelf(u)) {
            if (livePresenter != null) {
                dispatchView.onMicStateChanged(2);
            }
        }
    }

    @Override
    public void onUserSitUp(UserBean avator, int position) {
        super.onUserSitUp(avator, position);
        if (AppConfig.getInstance().isSelf(avator)) {
            if (livePresenter != null) {
                dispatchView.onMicStateChanged(2);
            }
        }
    }

    @Override
    public int onUserStateChanged(UserBean avator, boolean isSelf) {
        int ret = super.onUserStateChanged(avator, isSelf);
        // Turns the mic off and sends code 3 when the current user's state changed. It does the
        // same when there is no separate boss seat (bossSeatFirst false) and the changed seat
        // returned by super is index 7. The index from super is passed on unchanged.
        if (AppConfig.getInstance().isSelf(avator) || (!AppConfig.getInstance().bossSeatFirst && ret == 7)) {
            livePresenter.setMicEnabled(false);
            dispatchView.onMicStateChanged(3);
        }
        return ret;
    }


    @Override
    protected void closeRoom() {
        // Leaving asks for confirmation through LiveDealPresenter with the out_live_room text
        // instead of exiting at once.
        new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.out_live_room), livePresenter);
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        finish();
    }

    @Override
    public void onLiveUpdated(LiveBean newRoomState) {

    }

    @Override
    public void onMicChanged(UserBean u, boolean close) {
        super.onMicChanged(u, close);
        // Only the current user's mic change updates the bar. Code 5 means closed and 4 means
        // open, and postMicState receives the inverse of close, so true means the mic is open.
        if (!AppConfig.getInstance().isSelf(u))
            return;

        if (close) {
            dispatchView.onMicStateChanged(5);
        } else {
            dispatchView.onMicStateChanged(4);
        }
        if (liveObserver != null) {
            liveObserver.postMicState(!close);
        }
    }

    @Override
    public void onUserSitDown(UserBean info, int position) {

    }

    @Override
    public void onUserSitKicked(UserBean info, int position) {

    }

    @Override
    public void onUserMuted(UserBean info) {

    }

    @Override
    public void onUserSitMuted(UserBean info, int position) {

    }

    @Override
    public void onUserUnmuted(UserBean info) {

    }
}
