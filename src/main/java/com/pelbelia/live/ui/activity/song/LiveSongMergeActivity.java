/*
 * A single song-room activity that serves host and audience alike, choosing its behaviour at run
 * time from liveBean.isHost() and the role intent extra. It wires the same song pieces as the base
 * song activity and registers itself on the MicListenerProxy for every mic and seat callback.
 * setupBottomPanel builds either the host LiveBottomView or the audience AudienceBottomView. It
 * runs again when the local user moves onto or off the host seat, along with the presenter mode,
 * the mic switch and the PresenterManager flags. Other callbacks post system messages, refresh the
 * seat panel and, for the local audience user, update the audience panel.
 */
package com.pelbelia.live.ui.activity.song;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.mic.control.MicSocketHandler;
import com.pelbelia.live.mic.listener.MicStateListener;
import com.pelbelia.live.mic.proxy.MicListenerProxy;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dispatch.state.FactoryFour;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.dialog.ApplySingerResultDialogFragment;
import com.pelbelia.live.ui.room.AudienceBottomView;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;
import com.pelbelia.live.ui.room.seat.SongAnchorPanel;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/live/LiveSongMergeActivity")
public class LiveSongMergeActivity extends LiveActivity implements MicListener, MicStateListener {
    @Override
    protected SocketMessageHandler createChatPresenter(String userId, ForwardingChatListener util, LiveInfo bean) {
        // The cast requires util to be a MicListenerProxy, which createChatServer here returns.
        return createLiveRoom(userId, (MicListenerProxy)util, bean);
    }

    @Override
    protected BaseAnchorPanel createMicPresenter(FrameLayout micContainer) {
        return createWheatView(micContainer);
    }

    @Override
    protected ForwardingChatListener createChatServer() {
        return createSongManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_song;
    }

    /**
     * 这里要动态判断角色
     */
    @Override
    protected int getRoomType() {
        // The role is read from the intent's role extra and defaults to 2, so one activity class
        // serves both sides.
        return getIntent().getIntExtra("role", 2);
    }

    @Override
    protected PresenterFactory createLiveApi() {
        return new FactoryFour();
    }

    protected MicSocketHandler createLiveRoom(String userId, MicListenerProxy listener, LiveInfo info) {
        return new MicSocketHandler(userId, listener, info);
    }

    /**
     * 创建麦位消息映射
     */
    protected MicListenerProxy createSongManager (){
        // The proxy gets this activity as both control listener and listener.
        MicListenerProxy songManager = new MicListenerProxy(this);
        songManager.setControlListener(this);
        songManager.setListener(this);
        return songManager;
    }

    protected SongAnchorPanel createWheatView(FrameLayout micContainer) {
        return new SongAnchorPanel(this, micContainer);
    }

    @Override
    public void initViews() {
        isLoaded = true;
        super.initViews();
        // Without liveBean, both the boss layout toggle and the bottom panel setup are skipped;
        // setupBottomPanel reads liveBean.isHost().
        if(liveBean == null){
            return;
        }
        boolean useBoss = AppConfig.getInstance().bossSeatFirst;
        if (useBoss) {
            bossAvatorLayout.setVisibility(View.VISIBLE);
        } else {
            bossAvatorLayout.setVisibility(View.GONE);
        }
        setupBottomPanel();
    }

    /**
     * 管理底部面板
     */
    private void setupBottomPanel(){
        // 清空之前的
        sidePanel = null;
        // Both references are cleared and the container is emptied, so a rerun after a role change
        // leaves exactly one panel. Afterwards only one of bottomPanel and sidePanel is non-null.
        bottomPanel = null;
        bottomContainer.removeAllViews();

        if(liveBean.isHost()){
            bottomPanel = new LiveBottomView(this, bottomContainer, livePresenter);
            // The host panel's mic visibility follows the room's getMikeform value.
            bottomPanel.setMicVisible(liveBean.getMikeform());
            bottomPanel.addToParent();
        }else{
            sidePanel = new AudienceBottomView(this, bottomContainer, livePresenter);
            sidePanel.addToParent();
        }
    }

    /**
     * 关闭房间
     */
    @Override
    protected void closeRoom() {
        // A host cannot leave from here and only gets a toast; audience users get the leave
        // confirmation.
        if(liveBean.isHost()){
            ToastUtil.showToast("您正在主持位，下麦后才能操作");
        }else{
            new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.out_live_room), livePresenter);
        }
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
     * 车头车麦用户说话状态回调
     */
    @Override
    public void onTalkChanged2(String userId, boolean isTalking) {
        if (micView != null) {
            ((SongAnchorPanel) micView).refreshByUserId(userId, isTalking);
        }
    }

    @Override
    public void onHostMicChanged(UserBean u, boolean isUp) {
        // Host mic changes are forwarded to the two-argument onUserMicChanged.
        onUserMicChanged(u, isUp);
    }

    @Override
    public void onUserUp(UserBean u) {
        sendSystemMessage(getString(R.string.up_boss_wheat, u.getUserNiceName()));
        boolean useBoss = AppConfig.getInstance().bossSeatFirst;
        // Boss placement matches the base song activity: index 8 with the separate boss views,
        // else index 7.
        if (useBoss) {
            ImageLoader.load(this, u.getAvatar(), bossAvatorView);
            bossNameView.setText(u.getUserNiceName());
            bossNameView.setTag(u.getId());
            ((SongAnchorPanel) micView).refreshItem(u, 8);
        } else {
            ((SongAnchorPanel) micView).refreshItem(u, 7);
        }
        //观众是自己上麦时需要更新他的麦状态
        if (!liveBean.isHost()) {
            // Only audience instances check whether the seated user is themselves; sidePanel is
            // null for a host.
            showUserDialog(u);
        }
    }

    private void showUserDialog(final UserBean u) {
        // 观众更新自己的状态
        if (AppConfig.getInstance().isSelf(u)) {
            if (livePresenter != null) {
                // Marks the local audience user as seated: panel code 2 and flag three set to
                // true.
                sidePanel.onMicStateChanged(2);
                PresenterManager.setFlagThree(true);
            }
        }
    }


    @Override
    public int onUserStateChanged(UserBean u, boolean isKick) {
        // A result of -1 posts no down message, but the local-user reset below still runs.
        int seat = ((SongAnchorPanel)micView).findIndex(u);
        if (seat != -1) {
            showDownWheatMessage(seat, u);
        }
        // 是自己下麦
        if(!liveBean.isHost()){
            if(AppConfig.getInstance().isSelf(u)){
                // When a local audience user leaves a seat, the mic goes off, the panel gets code
                // 3 and flag three is cleared, reversing onUserSitDown.
                livePresenter.setMicEnabled(false);
                sidePanel.onMicStateChanged(3);
                PresenterManager.setFlagThree(false);
            }
        }
        return seat;
    }

    /**
     * 用户下麦消息回调
     * @param seat 座位号
     */
    private void showDownWheatMessage(int seat, UserBean u) {
        String content;
        if (AppConfig.getInstance().bossSeatFirst) {
            // Zero-based index 8, or 7 without the boss layout, is the boss seat. Other indexes
            // are shown one-based, so index 2 appears as seat 3.
            if (seat == 8) {
                ImageLoader.load(this, "", bossAvatorView);
                bossNameView.setText("嘉宾位");
                content = getString(R.string.boss_down_wheat2);
            } else {
                content = getString(R.string.user_down_wheat, u.getUserNiceName(), Integer.toString(seat + 1));
            }
        } else {
            if (seat == 7) {
                content = getString(R.string.boss_down_wheat2);
            } else {
                content = getString(R.string.user_down_wheat, u.getUserNiceName(), Integer.toString(seat + 1));
            }
        }
        sendSystemMessage(content);
    }

    /**
     * 控制消息：用户上主持位
     */
    @Override
    public void onUserMuted(UserBean u) {
        // The host seat is updated for everyone. Only the local user then rebuilds the bottom
        // panel, switches presenter mode to 3 with the mic enabled, and clears flags two and
        // three. The announcement is posted in every case.
        updateHostUser(u, true);
        if(AppConfig.getInstance().isSelf(u)){
            if(livePresenter != null){
                // The panel is rebuilt before the mode change, and the panel type is chosen from
                // liveBean.isHost().
                setupBottomPanel();

                livePresenter.getState().mode = 3;
                livePresenter.setMicEnabled(true);
                PresenterManager.setFlagTwo(false);
                PresenterManager.setFlagThree(false);
            }
        }
        // 推向主播位
        sendSystemMessage(getString(R.string.up_to_host, u.getUserNiceName()));
    }



    /**
     * 控制消息：用户下主持位
     */
    @Override
    public void onUserUnmuted(UserBean u) {
        // This reverses onUserMuted. For the local user the panel is rebuilt, mode goes to 2, the
        // mic is disabled and the audience panel gets code 3. Flag two is cleared for every user,
        // not only the local one.
        updateHostUser(u, false);
        if(AppConfig.getInstance().isSelf(u)){
            if(livePresenter != null){

                setupBottomPanel();
                livePresenter.getState().mode = 2;
                livePresenter.setMicEnabled(false);

                sidePanel.onMicStateChanged(3);
                PresenterManager.setFlagThree(false);
            }
        }
        sendSystemMessage(getString(R.string.user_down_host_wheat, u.getUserNiceName()));
        PresenterManager.setFlagTwo(false);
    }

    //========== 这里处理上下麦

    /**
     * 用户上下麦回调
     */
    @Override
    public void onUserSitDown(UserBean u, int seat) {
        ((SongAnchorPanel)micView).refreshSeatData(u, seat - 1);
        //观众是自己上麦时需要更新他的麦状态
        if (!liveBean.isHost()) {
            // The panel index is seat minus one, so seat 3 refreshes index 2. For the local
            // audience user the panel receives code 3 and then code 2, in that order, and flag
            // three is set.
            if(AppConfig.getInstance().isSelf(u)){
                if (livePresenter != null) {
                    sidePanel.onMicStateChanged(3);
                    sidePanel.onMicStateChanged(2);
                    PresenterManager.setFlagThree(true);
                }
            }
        }

        // Seat 8 gets the boss-up text; any other seat is announced with its number.
        sendSystemMessage(seat == 8 ?
                getString(R.string.up_boss_wheat, u.getUserNiceName())
                : getString(R.string.up_normal_wheat, u.getUserNiceName(), Integer.toString(seat)));
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {
        onRoomInfoChanged(liveBean);
    }

    @Override
    public void onUserSitKicked(UserBean u, int seat) {

    }

    @Override
    public void onUserSitUp(UserBean u, int seat) {

    }

    @Override
    public void onTalkChanged(String uid, boolean isTalking) {

    }

    /**
     * 用户开/闭麦的回调,isOn 为 true 打开麦克风
     */
    @Override
    public void onUserMicChanged(UserBean u, int seat, boolean isOn) {
        // Announcing and refreshing work as in the base song activity. The panel index is seat
        // minus one, so seat 3 maps to index 2, and failures are printed rather than thrown.
        if(isOn) {
            try {
                sendSystemMessage(getString(R.string.up_normal_wheat, u.getUserNiceName(), Integer.toString(seat)));
                ((SongAnchorPanel) micView).refreshItem(u, seat - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (AppConfig.getInstance().isSelf(u)) {
                sendSystemMessage(getString(R.string.refuse_wheat_tip));
            }
        }
        //观众是自己上麦时需要更新他的麦状态
        if (!liveBean.isHost()) {
            // Audience only: an on event for the local user moves the panel to code 2 and sets
            // flag three.
            if(AppConfig.getInstance().isSelf(u) && isOn){
                if (livePresenter != null) {
                    sidePanel.onMicStateChanged(2);
                    PresenterManager.setFlagThree(true);
                }
            }
        }
    }

    @Override
    public void onUserSitMuted(UserBean u, int seat) {

    }


    /**
     * 控制消息：开/闭麦的回调,isOn 为 true 打开麦克风
     */
    @Override
    public void onMicChanged(UserBean u, boolean isOn) {
        // Host instances ignore this callback. For the local audience user, on maps to code 5 and
        // off to code 4, and liveObserver receives the inverse flag.
        if (!liveBean.isHost()) {
            if (!AppConfig.getInstance().isSelf(u))
                return;
            if (isOn) {
                sidePanel.onMicStateChanged(5);
            } else {
                sidePanel.onMicStateChanged(4);
            }

            //处理游客信息提示
            if (liveObserver != null) {
                liveObserver.postMicState(!isOn);
            }
        }
    }

    @Override
    public void onLiveReady() {
        super.onLiveReady();
        final String stream = liveBean == null ? null : liveBean.getStream();
        // Status 1 is reported with the room uid and stream after the base ready handling, for
        // host and audience alike; the reply is cast to Boolean for an empty handler.
        LiveApi.changeLiveStatus(1, liveBean.getUid(), stream)
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean aBoolean){
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChangeEvent(NamedFlag flag) {
        // A host relays every flag. An audience user only relays flags whose name equals
        // currentUid, so it can only send its own mic state.
        if (roomController != null && (liveBean.isHost() || currentUid.equals(flag.getName()))) {
            ((MicSocketHandler)roomController).getControlMicHandler().sendTalk(liveBean.getUid(), flag.getName(), flag.isEnabled());
        }
    }

    @Override
    public void onUserSitChanged(UserBean user, int on) {
        // Only the host sees the application result dialog; the code is passed as its decimal
        // string.
        if(liveBean.isHost())showApplySingerResult(user, on);
    }

    private void showApplySingerResult(UserBean u, final int on) {
        ApplySingerResultDialogFragment dialogFragment = new ApplySingerResultDialogFragment();
        dialogFragment.setData(u, Integer.toString(on));
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    // ============  用户进出房间监听
    @Override
    public void onUserDown(UserBean bean) {

        // Forwards the user to onAddCandidate; onUserKicked2 pairs with it through
        // onRemoveCandidate.
        onAddCandidate(bean);
    }


    @Override
    public void onUserKicked2(UserBean bean) {
        onRemoveCandidate(bean);
    }

    /**
     * 控制信号：请求登麦的用户被拒
     */
    @Override
    public void onSkillDispatched(String uid) {
        // The toast appears only when the refused uid is the local user's, but flag one is cleared
        // on every refusal.
        if(StringUtil.isEqual(AppConfig.getInstance().getUid(), uid)){
            ToastUtil.showToast(R.string.host_refuse_apply);
        }
        PresenterManager.setFlagOne(false);
    }

}
