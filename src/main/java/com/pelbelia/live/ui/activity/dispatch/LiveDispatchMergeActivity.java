/*
 * Runs one room screen for both the host and the audience, choosing the bottom panel from
 * liveBean.isHost(). It joins the LiveActivity factory hooks so that a MicListenerProxy wired to
 * this activity feeds a MicMessageDispatcher, with FactoryOne as the presenter factory.
 * AppConfig.bossSeatFirst sets the seat layout. When true, the boss takes seat index 8 and a
 * separate avatar and name area is shown. When false, the boss uses seat index 7. Seat events
 * refresh AnchorPanel and post system messages. For the current audience member they also update
 * sidePanel codes, the mic and PresenterManager flags. Moving to or from the host seat rebuilds
 * the bottom bar.
 */
package com.pelbelia.live.ui.activity.dispatch;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.animation.AnimationListeners;
import com.pelbelia.common.custom.animation.ViewAnimator;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.micmsg.listener.MicEventListener;
import com.pelbelia.live.micmsg.listener.SkillListener;
import com.pelbelia.live.micmsg.listener.TurnTalkListener;
import com.pelbelia.live.mic.proxy.MicListenerProxy;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dispatch.state.FactoryOne;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.room.AudienceBottomView;
import com.pelbelia.live.ui.room.seat.AnchorPanel;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 无独立大哥位/有独立大哥位切换的房间
 */
@Route(path = "/live/LiveDispatchMergeActivity")
public class LiveDispatchMergeActivity extends LiveActivity implements
        MicListener,
        SkillListener,
        MicEventListener,
        TurnTalkListener {

    /**
     * True while the order tip is sliding in. It blocks another slide-in, and hideOrderTip skips
     * while it is set.
     */
    private boolean animating;
    protected TextView orderTipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_spatch;
    }

    @Override
    protected int getRoomType() {
        // The room type comes from the "role" extra and falls back to 2.
        return getIntent().getIntExtra("role", 2);
    }

    @Override
    protected PresenterFactory createLiveApi() {
        return new FactoryOne();
    }

    @Override
    protected SocketMessageHandler createChatPresenter(String chatServer, ForwardingChatListener forwardListener, LiveInfo liveInfo) {
        // The cast holds because createChatServer supplies the listener, and it always builds a
        // MicListenerProxy through createMicListener.
        return createMicDispatcher(chatServer, (MicListenerProxy) forwardListener, liveInfo);
    }

    protected MicMessageDispatcher createMicDispatcher(String chatServer, MicListenerProxy forwardListener, LiveInfo liveInfo) {
        return new MicMessageDispatcher(chatServer, forwardListener, liveInfo);
    }

    @Override
    protected BaseAnchorPanel createMicPresenter(FrameLayout containerView) {
        return createAnchorPanel(containerView);
    }

    @Override
    protected ForwardingChatListener createChatServer() {
        return createMicListener();
    }

    /**
     * Registers this activity for all four roles on the proxy, so skill, mic, turn-talk and
     * control events all land in the callbacks below.
     */
    protected MicListenerProxy createMicListener() {
        MicListenerProxy listener = new MicListenerProxy(this);
        listener.setSkillListener(this);
        listener.setListener(this);
        listener.setTurnTalkListener(this);
        listener.setControlListener(this);
        return listener;
    }

    protected AnchorPanel createAnchorPanel(FrameLayout containerView) {
        return new AnchorPanel(this, containerView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        orderTipButton = findViewById(R.id.btn_order_tip);
    }

    @Override
    public void initView() {
        isLoaded = true;
        super.initView();
        if (liveBean == null) {
            return;
        }
        // The separate boss avatar and name area shows only in the layout with a boss seat first.
        if (AppConfig.getInstance().bossSeatFirst) {
            bossAvatorLayout.setVisibility(View.VISIBLE);
        } else {
            bossAvatorLayout.setVisibility(View.GONE);
        }
        rebuildBottomBar();

        // A host stops here, so the order tip click, the opening popup and the skill replay apply
        // only to the audience.
        if (liveBean.isHost()) {
            return;
        }
        orderTipButton.setOnClickListener(this);

        if (getIntent().getBooleanExtra("upWheat", false)) {
            showNoticePopup(null);
        }
        applyDispatchSkill();
    }

    private void rebuildBottomBar() {
        // Both panels are cleared before one is rebuilt, so only the panel for the current role
        // exists. This is why the audience-only callbacks return early for a host before touching
        // sidePanel.
        sidePanel = null;
        bottomPanel = null;
        bottomContainer.removeAllViews();
        if (liveBean.isHost()) {
            bottomPanel = new LiveBottomView(this, bottomContainer, livePresenter);
            // Whether the host bar shows a mic button comes from the room's getMikeform value.
            bottomPanel.setMicVisible(liveBean.getMikeform());
            bottomPanel.addToParent();
        } else {
            sidePanel = new AudienceBottomView(this, bottomContainer, livePresenter);
            sidePanel.addToParent();
        }
    }

    @Override
    protected void closeRoom() {
        // A host cannot leave from here. The toast tells them to leave the host seat first.
        if (liveBean.isHost()) {
            ToastUtil.showToast("您正在主持位，下麦后才能操作");
        } else {
            new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.out_live_room), livePresenter);
        }
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        finish();
    }

    @Override
    public void onTalkChanged2(String id, boolean isMute) {
        // The mute state is refreshed by user id, not by seat index.
        if (micView != null) {
            ((AnchorPanel) micView).refreshByUserId(id, isMute);
        }
    }

    @Override
    public void onHostMicChanged(UserBean u, boolean isMute) {
        onUserMicChanged(u, isMute);
    }

    @Override
    public void onSkillChanged(String skillId) {
        // The skill is stored on liveObserver when it exists, then the order tip slides in.
        if (liveObserver != null) {
            liveObserver.setSkill(skillId);
        }
        showOrderTip();
    }

    private void showOrderTip() {

        // Skips the slide while one is running. The end listener clears the flag.
        if (animating) {
            return;
        }

        animating = true;
        ViewAnimator
                .animate(orderTipButton)
                .setDuration(1000)
                .slideInRight()
                .start()
                .setEndListener(new AnimationListeners.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        animating = false;
                    }
                });
    }

    /**
     * position is 1-based: the panel is refreshed at position - 1 while the message shows
     * position. Example: position 3 fills seat index 2 and announces seat 3.
     */
    @Override
    public void onUserSitUp(UserBean info, int position) {

        //发布系统消息提示
        sendSystemMessage(getString(R.string.up_normal_wheat, info.getUserNiceName(), Integer.toString(position)));

        //刷新用户到麦位上
        ((AnchorPanel) micView).refreshItem(info, position - 1);

        //刷新状态
        if (liveBean.isHost()) {
            // The host's own bar does not change for seat moves.
            return;
        }
        boolean isSelf = AppConfig.getInstance().isSelf(info);
        // Only the current audience member gets code 2 and has flag three set.
        if (isSelf) {
            if (livePresenter != null) {
                sidePanel.onMicStateChanged(2);
                PresenterManager.setFlagThree(true);
            }
        }
    }

    @Override
    public void onUserUp(UserBean info) {
        sendSystemMessage(getString(R.string.up_boss_wheat, info.getUserNiceName()));
        // With a boss seat first, the boss fills index 8 and the header shows their avatar, name
        // and id tag. Otherwise the boss takes index 7 of the panel.
        if (AppConfig.getInstance().bossSeatFirst) {
            ImageLoader.load(this, info.getAvatar(), bossAvatorView);
            bossNameView.setText(info.getUserNiceName());
            bossNameView.setTag(info.getId());
            ((AnchorPanel) micView).refreshItem(info, 8);
        } else {
            ((AnchorPanel) micView).refreshItem(info, 7);
        }
        if (liveBean.isHost()) {
            return;
        }
        showUserDialog(info);
    }

    private void showUserDialog(UserBean u) {
        if (AppConfig.getInstance().isSelf(u)) {
            if (livePresenter != null) {
                sidePanel.onMicStateChanged(2);
                PresenterManager.setFlagThree(true);
            }
        }
    }

    @Override
    public int onUserStateChanged(UserBean info, boolean isSelf) {

        // findIndex gives the 0-based seat of the user, or -1 when the user is not seated, in
        // which case no leave tip is sent.
        int index = ((AnchorPanel) micView).findIndex(info, true);

        if (index != -1) {//下麦提示
            showDownWheatTip(index, info);
        }

        // Without a separate boss seat, index 7 is the boss, so the boss leaving slides the order
        // tip away.
        if (!AppConfig.getInstance().bossSeatFirst) {
            if (index == 7) {
                hideOrderTip();
            }
        }

        // For the audience, the mic is turned off, code 3 is sent and flag three is cleared. This
        // happens when the current user left, or when the boss at index 7 left in the layout
        // without a boss seat.
        if (!liveBean.isHost() && (AppConfig.getInstance().isSelf(info) || (!AppConfig.getInstance().bossSeatFirst && index == 7))) {
            livePresenter.setMicEnabled(false);
            sidePanel.onMicStateChanged(3);
            PresenterManager.setFlagThree(false);
        }

        return index;
    }

    private void showDownWheatTip(int position, UserBean targetUser) {

        String downTip;
        if (AppConfig.getInstance().bossSeatFirst) {
            // Index 8 is the boss seat in this layout, so the header is emptied and the tip
            // hidden. Other seats are announced 1-based; for example, index 2 is shown as seat 3.
            if (position == 8) {
                hideOrderTip();
                ImageLoader.load(this, "", bossAvatorView);
                bossNameView.setText("");

                downTip = getString(R.string.boss_down_wheat);
            } else {
                downTip = getString(R.string.user_down_wheat, targetUser.getUserNiceName(), Integer.toString(position + 1));
            }
        } else {
            if (position == 7) {
                downTip = getString(R.string.boss_down_wheat);
            } else {
                downTip = getString(R.string.user_down_wheat, targetUser.getUserNiceName(), Integer.toString(position + 1));
            }
        }

        sendSystemMessage(downTip);
    }

    @Override
    public void onUserMuted(UserBean info) {

        // The second argument is true here, when the user moves to the host seat, and false in
        // onUserUnmuted, when the user leaves it.
        updateHostUser(info, true);

        if (AppConfig.getInstance().isSelf(info)) {
            if (livePresenter != null) {
                // For the current user, the bottom bar is rebuilt from isHost first. The state is
                // then set to mode 3 with the mic on, and flags two and three are cleared.
                rebuildBottomBar();
                livePresenter.getState().mode = 3;
                livePresenter.setMicEnabled(true);
                PresenterManager.setFlagTwo(false);
                PresenterManager.setFlagThree(false);
            }
        }
        sendSystemMessage(getString(R.string.up_to_host, info.getUserNiceName()));
    }

    @Override
    public void onUserUnmuted(UserBean info) {

        updateHostUser(info, false);

        if (AppConfig.getInstance().isSelf(info)) {
            if (livePresenter != null) {
                rebuildBottomBar();
                // The current user leaving the host seat returns to mode 2 with the mic off and
                // code 3.
                livePresenter.getState().mode = 2;
                livePresenter.setMicEnabled(false);
                sidePanel.onMicStateChanged(3);
                PresenterManager.setFlagThree(false);
            }
        }
        sendSystemMessage(getString(R.string.user_down_host_wheat, info.getUserNiceName()));
        // Flag two is cleared for every viewer here, while onUserMuted clears it only for the
        // current user.
        PresenterManager.setFlagTwo(false);
    }


    @Override
    public void onUserSitDown(UserBean info, int position) {
        //刷新用户到麦位上
        ((AnchorPanel) micView).refreshSeatData(info, position - 1);

        if (!liveBean.isHost() && AppConfig.getInstance().isSelf(info)) {
            if (livePresenter != null) {
                // Code 3 is sent before code 2, so the panel passes through the off-seat state
                // before showing the seated one.
                sidePanel.onMicStateChanged(3);
                sidePanel.onMicStateChanged(2);
                PresenterManager.setFlagThree(true);
            }
        }
        //发布系统消息提示
        sendSystemMessage(position == 8 ? getString(R.string.up_boss_wheat, info.getUserNiceName()) : getString(R.string.up_normal_wheat, info.getUserNiceName(), Integer.toString(position)));
    }

    @Override
    public void onLiveUpdated(LiveBean newRoomState) {
        onRoomInfoChanged(newRoomState);
    }

    @Override
    public void onLiveReady() {
        // After the base ready handling, live status 1 is reported. The Boolean reply goes to an
        // empty handler.
        super.onLiveReady();

        String streamName = liveBean == null ? null : liveBean.getStream();

        LiveApi.changeLiveStatus(1, liveBean.getUid(), streamName)
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object resultBean) {
                        handleResult((Boolean) resultBean);
                    }

                    public void handleResult(Boolean liveState) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChangeEvent(NamedFlag micState) {

        if (roomController == null) {
            return;
        }

        // A host relays any user's toggle. An audience member relays only their own, when the
        // event name equals currentUid.
        if (liveBean.isHost() || currentUid.equals(micState.getName())) {
            ((MicMessageDispatcher) roomController).getLinkmicHandler().sendTalk(
                    liveBean.getUid(),
                    micState.getName(),
                    micState.isEnabled()
            );
        }

    }

    private void showNoticePopup(View anchor) {

        // Both the controller and the room data are needed for the uid, host uid and stream passed
        // to the popup.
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

    private void applyDispatchSkill() {
        // The skill is replayed only for a dispatch room (getIsdispatch() == 1) that has a stored
        // skill id.
        if (liveBean.getIsdispatch() == 1 && !StringUtils.isEmpty(liveBean.getSkillid())) {
            onSkillChanged(liveBean.getSkillid());
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The order tip opens the popup only for the audience.
        if (v.getId() == R.id.btn_order_tip && !liveBean.isHost()) {
            showNoticePopup(v);
        }
    }

    @Override
    public void onUserDown(UserBean info) {
        // A user going down is added to the candidate list, and a kicked user is removed from it.
        onAddCandidate(info);
    }

    @Override
    public void onUserKicked2(UserBean info) {
        onRemoveCandidate(info);
    }

    @Override
    public void onSkillDispatched(String skillId) {
        // The received id is compared with the current uid: a match shows the refusal toast. Flag
        // one is cleared in every case.
        if (StringUtil.isEqual(AppConfig.getInstance().getUid(), skillId)) {
            ToastUtil.showToast(R.string.host_refuse_apply);
        }
        PresenterManager.setFlagOne(false);
    }

    @Override
    public void onTurnTalkUser(UserBean u) {

        // A host's bar ignores turn-talk. Audience members get code 8 with the mic on when chosen,
        // and code 9 with the mic off when not.
        if (liveBean.isHost()) {
            return;
        }

        boolean isSelf = AppConfig.getInstance().isSelf(u);
        LogUtil.log("isSelf==" + isSelf);
        if (isSelf) {
            sidePanel.onMicStateChanged(8);
        } else {
            sidePanel.onMicStateChanged(9);
        }
        if (livePresenter != null)
            livePresenter.setMicEnabled(isSelf);
    }

    @Override
    public void onTurnTalkChanged(boolean isOpen) {
        // Code 6 means opened and 7 means closed, and the mic goes off in both cases until
        // onTurnTalkUser picks a speaker.
        if (liveBean.isHost()) {
            return;
        }
        if (isOpen) {
            sidePanel.onMicStateChanged(6);
        } else {
            sidePanel.onMicStateChanged(7);
        }
        if (livePresenter != null)
            livePresenter.setMicEnabled(false);
    }

    @Override
    public void onTalkChanged(String id, boolean open) {

    }

    @Override
    public void onUserSitKicked(UserBean info, int position) {

    }

    @Override
    public void onUserSitMuted(UserBean info, int position) {

    }

    private void hideOrderTip() {
        // Slides out only when no slide-in is running and translationX is at most 100. Example: at
        // 0 it slides out, while at 200 it counts as already off screen and is left alone.
        if (!animating && !(orderTipButton.getTranslationX() > 100)) {
            ViewAnimator.animate(orderTipButton)
                    .setDuration(1000)
                    .slideOutRight()
                    .start()
                    .setEndListener(new AnimationListeners.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            animating = false;
                        }
                    });
        }
    }

    @Override
    public void onMicChanged(UserBean avator, boolean isClose) {

        // Hosts and other users' changes are ignored. Code 5 means closed and 4 means open, and
        // postMicState receives true when the mic is open.
        if (liveBean.isHost()) {
            return;
        }
        if (!AppConfig.getInstance().isSelf(avator))
            return;

        if (isClose) {
            sidePanel.onMicStateChanged(5);
        } else {
            sidePanel.onMicStateChanged(4);
        }
        if (liveObserver != null) {
            liveObserver.postMicState(!isClose);
        }
    }
}
