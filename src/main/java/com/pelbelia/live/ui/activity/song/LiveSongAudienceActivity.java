/*
 * Audience variant of the song room. It adds an AudienceBottomView to the bottom container and
 * keeps that panel's mic state in step with seat and mic callbacks that concern the local user.
 * Most overrides run the base handling first, then check AppConfig.isSelf before touching the
 * panel or livePresenter. Closing asks for confirmation through LiveDealPresenter, while the exit
 * callback finishes the activity.
 */
package com.pelbelia.live.ui.activity.song;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.ui.room.AudienceBottomView;

@Route(path = "/live/LiveSongAudienceActivity")
public class LiveSongAudienceActivity extends LiveSongActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 观众关闭房间
     */
    @Override
    protected void closeRoom() {

        // Shows a confirmation with the leave-room text instead of closing directly.
        new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.out_live_room), livePresenter);
    }

    /**
     * 观众的返回事件
     */
    @Override
    public void onExitRoom() {
        super.onExitRoom();
        finish();
    }

    /**
     * Created in initViews after super.initViews(); the callbacks below that use it expect
     * initViews to have run first.
     */
    private AudienceBottomView audienceController;

    @Override
    public void initViews() {
        super.initViews();
        audienceController = new AudienceBottomView(this, bottomContainer, livePresenter);

        audienceController.addToParent();
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {

    }

    /**
     * 用户上麦回调
     * @param u 哪个用户
     */
    @Override
    public void onUserUp(UserBean u) {
        super.onUserUp(u);
        showUserDialog(u);
    }

    /**
     * 用户上下麦回调
     */
    @Override
    public void onUserSitDown(UserBean u, int seat) {
    }

    @Override
    public void onUserSitUp(UserBean u, int seat) {
        super.onUserSitUp(u, seat);
    }

    @Override
    public int onUserStateChanged(UserBean u, boolean isKick) {

        // super posts the seat-down message and returns the index. For the local user the mic is
        // then disabled and the panel gets code 3 whatever the index, even -1.
        int seat = super.onUserStateChanged(u, isKick);
        if (AppConfig.getInstance().isSelf(u)) {
            livePresenter.setMicEnabled(false);
            audienceController.onMicStateChanged(3);
        }
        return seat;
    }

    @Override
    public void onUserSitKicked(UserBean u, int seat) {

    }

    private void showUserDialog(final UserBean u) {
        // Nothing is shown here: for the local user, with livePresenter set, the panel only gets
        // code 2.
        if (AppConfig.getInstance().isSelf(u)) {
            if (livePresenter != null) {
                audienceController.onMicStateChanged(2);
            }
        }
    }

    /**
     * 控制消息：用户上主持位
     */
    @Override
    public void onUserMuted(UserBean bean) {

    }

    @Override
    public void onUserSitMuted(UserBean u, int seat) {

    }

    /**
     * 控制消息：用户下主持位
     */
    @Override
    public void onUserUnmuted(UserBean bean) {

    }

    /**
     * 控制消息：开/闭麦的回调,on 为 true 打开麦克风
     */
    @Override
    public void onMicChanged(UserBean u, boolean on) {
        super.onMicChanged(u, on);
        // Events for other users stop after the base call. For the local user, on maps to panel
        // code 5 and off to code 4, and liveObserver receives the inverse flag.
        if (!AppConfig.getInstance().isSelf(u))
            return;
        if (on) {
            audienceController.onMicStateChanged(5);
        } else {
            audienceController.onMicStateChanged(4);
        }
        //处理游客信息提示
        if (liveObserver != null) {
            liveObserver.postMicState(!on);
        }
    }

    @Override
    protected int getRoomType() {
        // The role comes from the launching intent's role extra and defaults to 2 when absent.
        return getIntent().getIntExtra("role", 2);
    }

    /**
     * 控制信号：请求登麦的用户被拒
     */
    @Override
    public void onSkillDispatched(String uid) {
        super.onSkillDispatched(uid);
        // The toast appears only when the refused uid is the local user's, but flag one is cleared
        // on every refusal.
        if(StringUtil.isEqual(AppConfig.getInstance().getUid(), uid)){
            ToastUtil.showToast(R.string.host_refuse_apply);
        }
        PresenterManager.setFlagOne(false);
    }

    /**
     * 用户开/闭麦的回调,isOn 为 true 打开麦克风
     */
    @Override
    public void onUserMicChanged(UserBean u, int seat, boolean isOn) {
        super.onUserMicChanged(u, seat, isOn);
        // Only an on event for the local user moves the panel to code 2; off events leave the
        // panel unchanged.
        if(AppConfig.getInstance().isSelf(u) && isOn){
            if (livePresenter != null) {
                audienceController.onMicStateChanged(2);
            }
        }
    }
}
