/*
 * Runs the friend-matching live room, a room that moves through three stages. The room's current
 * stage is held in currentStep. The constructor-time factory hooks wire a LinkMessageDispatcher, a
 * LinkCallbackHub that routes every callback back into this activity, and a FriendAnchorPanel seat
 * view. The host changes stage by checking one of the host radio buttons, which sends a step
 * message through the dispatcher. The UI itself changes only when onMicState is called with 1, 2
 * or 3: stage two runs a countdown shown on the level-two button, and stages one and three stop
 * it. Seat, host-seat and mic callbacks refresh the seat panel, post system chat lines and switch
 * the bottom panel and PresenterManager flags when the event concerns the current user.
 */
package com.pelbelia.live.ui.activity.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.CountdownTimer;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.MakePairBean;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.dispatch.state.FactoryTwo;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;
import com.pelbelia.live.chat.socket.link.callback.LinkCallbackHub;
import com.pelbelia.live.chat.socket.link.listener.LinkListener;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.dialog.MakePairDialogFragment;
import com.pelbelia.live.ui.room.AudienceBottomView;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;
import com.pelbelia.live.ui.room.seat.FriendAnchorPanel;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through this ARouter path. The activity implements two different MicListener interfaces:
 * the simple name comes from chat.relay.listener, and the fully qualified one comes from
 * chat.socket.mic.listener.
 */
@Route(path = "/live/LiveFriendMergeActivity")
public class LiveFriendMergeActivity extends LiveActivity implements
        CompoundButton.OnCheckedChangeListener,
        CountdownTimer.Callback,
        MicListener,
        LinkListener,
        com.pelbelia.live.chat.socket.mic.listener.MicListener {

    /**
     * Holds the three host step buttons. It is made visible only for the host in
     * ensureWindowManager.
     */
    protected RadioGroup radioGroupProgress;
    /** 当前阶段，取值 1-3 */
    protected int currentStep;
    /**
     * Host-only step buttons. They are looked up and given this activity as check listener only in
     * the host branch of ensureWindowManager, so they stay null for audience members.
     */
    private RadioButton hostStepOneButton;
    private RadioButton hostStepTwoButton;
    private RadioButton hostStepThreeButton;
    /**
     * Stage indicators that every role sees. levelTwoButton also shows the countdown text during
     * stage two.
     */
    private RadioButton levelOneButton;
    private RadioButton levelTwoButton;
    private RadioButton levelThreeButton;
    /** 倒计时时长 */
    protected int countdownSeconds = 300;
    /**
     * Created lazily by startCountdown, reused across stage-two entries and released in onDestroy.
     */
    private CountdownTimer countdownTimer;
    /**
     * Set true on entering stage two only if the current user is seated, and cleared on stages one
     * and three. onUserPosition refreshes friends only while it is true.
     */
    private boolean isOnWheat;

    @Override
    protected SocketMessageHandler createChatPresenter(String roomId, ForwardingChatListener listener, LiveInfo liveInfo) {
        // The cast relies on createChatServer returning a LinkCallbackHub, which createLinkCallbackHub
        // always does.
        return createLinkDispatcher(roomId, ((LinkCallbackHub) listener), liveInfo);
    }

    /**
     * Every later cast of micView to FriendAnchorPanel depends on this hook returning that type.
     */
    @Override
    protected BaseAnchorPanel createMicPresenter(FrameLayout container) {
        return createFriendPanel(container);
    }

    @Override
    protected ForwardingChatListener createChatServer() {
        return createLinkCallbackHub();
    }

    @Override
    protected PresenterFactory createLiveApi() {
        return new FactoryTwo();
    }

    protected LinkMessageDispatcher createLinkDispatcher(String roomId, LinkCallbackHub server, LiveInfo liveInfo) {
        return new LinkMessageDispatcher(roomId, server, liveInfo);
    }

    /**
     * Registers this activity under all three listener roles, so link, mic and user callbacks from
     * the hub all arrive here.
     */
    protected LinkCallbackHub createLinkCallbackHub() {
        LinkCallbackHub server = new LinkCallbackHub(this);
        server.setLinkListener((LinkListener) this);
        server.setMicListener((com.pelbelia.live.chat.socket.mic.listener.MicListener) this);
        server.setUserListener((MicListener) this);
        return server;
    }

    protected FriendAnchorPanel createFriendPanel(FrameLayout container) {
        return new FriendAnchorPanel(this, container);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_friend;
    }

    /**
     * The role comes from the "role" intent extra and falls back to 2 when the extra is absent.
     */
    @Override
    protected int getRoomType() {
        return getIntent().getIntExtra("role", 2);
    }

    /**
     * A user who is host must leave the host seat first. Everyone else gets the leave-room
     * confirmation dialog, which is handed livePresenter.
     */
    @Override
    protected void closeRoom() {
        if (liveBean.isHost()) {
            ToastUtil.showToast("您正在主持位，下麦后才能操作");
            return;
        }
        new LiveDealPresenter().showDeal(this, ResUtils.getLocalizedString(R.string.out_live_room), livePresenter);
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        finish();
    }

    /**
     * Without a liveBean nothing below is looked up, including the radio views and the bottom
     * panel.
     */
    @Override
    public void initView() {
        super.initView();
        if (liveBean == null) {
            return;
        }
        radioGroupProgress = findViewById(R.id.rg_btn_progress);
        levelOneButton = findViewById(R.id.radio_level_1);
        levelTwoButton = findViewById(R.id.radio_level_2);
        levelThreeButton = findViewById(R.id.radio_level_3);
        ensureWindowManager();
    }

    /**
     * Rebuilds the bottom area from liveBean.isHost(). It first drops both panel references and
     * empties bottomContainer, so exactly one of bottomPanel or sidePanel is non-null afterwards.
     * This runs from initView and again whenever the current user moves on or off the host seat.
     */
    private void ensureWindowManager() {
        sidePanel = null;
        bottomPanel = null;
        bottomContainer.removeAllViews();
        if (liveBean.isHost()) {
            radioGroupProgress.setVisibility(View.VISIBLE);
            hostStepOneButton = findViewById(R.id.radio_btn_1);
            hostStepTwoButton = findViewById(R.id.radio_btn_2);
            hostStepThreeButton = findViewById(R.id.radio_btn_3);
            hostStepOneButton.setOnCheckedChangeListener(this);
            hostStepTwoButton.setOnCheckedChangeListener(this);
            hostStepThreeButton.setOnCheckedChangeListener(this);
            bottomPanel = new LiveBottomView(this, bottomContainer, livePresenter);
            bottomPanel.setMicVisible(liveBean.getMikeform());
            bottomPanel.addToParent();
        } else {
            radioGroupProgress.setVisibility(View.GONE);
            sidePanel = new AudienceBottomView(this, bottomContainer, livePresenter);
            sidePanel.addToParent();
            // Runs after sidePanel exists, because a restored stage one calls
            // sidePanel.onMicStateChanged.
            applyExpandParam();
        }
        // The seat click listener is set again on every rebuild, since the host/audience behaviour
        // it checks may have changed.
        initAnchorClickListener();
    }

    protected void initAnchorClickListener() {
        if (micView != null) {
            ((FriendAnchorPanel) micView).setListener(new FriendAnchorPanel.OnAnchorClickListener() {
                @Override
                public void onAnchorClick(int index, LiveAnthorBean liveAnthorBean) {
                    // The click goes further only when ClickUtils.isFastClick() returns true.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // An empty seat reacts only when mikeform is 1. Then the host gets a toast,
                    // and anyone else applies for that seat index.
                    if (liveAnthorBean.getUserBean() == null) {
                        if (liveBean.getMikeform() == 1) {
                            if (liveBean.isHost()) {
                                ToastUtil.showToast("您正在主持位，下麦后才能操作");
                            } else {
                                ((FriendAnchorPanel) micView).applySeat(index);
                            }
                        }
                    } else {// 已有人占用
                        // On an occupied seat the host always sees the user dialog. An audience
                        // member submits a pick once isAllSelected() is true, and sees the dialog
                        // otherwise.
                        if (liveBean.isHost()) {
                            ((FriendAnchorPanel) micView).showUserDialog(liveAnthorBean, index);
                        } else {
                            if (((FriendAnchorPanel) micView).isAllSelected()) {
                                submitStep(index);
                            } else {
                                ((FriendAnchorPanel) micView).showUserDialog(liveAnthorBean, index);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * A repeated state is ignored, so re-sending 2 does not restart the countdown. Any value
     * outside 1–3 is still stored in currentStep but changes no UI.
     */
    @Override
    public void onMicState(int state) {
        if (currentStep == state) {
            return;
        }
        currentStep = state;
        switch (state) {
            case 1:
                enterStepOne();
                break;
            case 2:
                enterStepTwo();
                break;
            case 3:
                enterStepThree();
                break;
        }
    }

    /**
     * A new pair dialog is shown on every call, even when pairList is empty. After that, each
     * entry of peopleList, if it is non-null, is posted to chat in order.
     */
    @Override
    public void onListsUpdated(List<LiveChatBean> peopleList, List<MakePairBean> pairList) {
        MakePairDialogFragment pairDialogFragment = new MakePairDialogFragment();
        pairDialogFragment.addPairs(pairList);
        pairDialogFragment.showDialog(getSupportFragmentManager());
        if (peopleList != null) {
            for (LiveChatBean peopleBean : peopleList) {
                sendChatMessage(peopleBean);
            }
        }
    }

    /**
     * Stopping the timer and resetting the level-two label undo whatever stage two left on screen.
     */
    protected void enterStepOne() {
        stopCountdown();
        levelOneButton.setChecked(true);
        levelTwoButton.setText(getString(R.string.cardiac_selection));
        if (micView != null) {
            ((FriendAnchorPanel) micView).reload();
        }
        // clearCheck leaves no host step button checked. Any button that was checked gets
        // onCheckedChanged with false, which only dims it, so no step message is sent.
        if (liveBean.isHost()) {
            hostStepOneButton.setEnabled(true);
            hostStepTwoButton.setEnabled(false);
            hostStepThreeButton.setEnabled(false);
            radioGroupProgress.clearCheck();
        } else {
            // The audience side resets seat state. sidePanel exists here because
            // ensureWindowManager builds it for non-hosts.
            isOnWheat = false;
            if (micView != null) {
                ((FriendAnchorPanel) micView).reloadFriends();
            }
            sidePanel.onMicStateChanged(3);
            PresenterManager.setFlagThree(false);
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Only a running timer is stopped. The duration goes back to the 300-second default, so
        // the next stage two uses 300 unless applyExpandParam overrides it first.
        CountdownTimer timer = countdownTimer;
        if (timer != null && timer.isRunning()) {
            timer.stop();
        }
        // 重置倒计时数据
        countdownSeconds = 300;
    }

    /**
     * The host can move on to stage three or back to stage two, but not back to stage one.
     */
    protected void enterStepTwo() {
        startCountdown();
        levelTwoButton.setChecked(true);
        if (liveBean.isHost()) {
            hostStepOneButton.setEnabled(false);
            hostStepTwoButton.setEnabled(true);
            hostStepThreeButton.setEnabled(true);
        } else {
            // isOnWheat is only ever set here, never cleared. It stays false if liveObserver is
            // null or the user has no seat.
            if (liveObserver != null && liveObserver.isOnSeat(AppConfig.getInstance().getUserBean())) {
                isOnWheat = true;
            }
            if (micView != null) {
                ((FriendAnchorPanel) micView).refreshFriends();
            }
        }
    }

    private void startCountdown() {
        // The timer is built only once. Its duration is taken from countdownSeconds on every
        // start, so later changes to countdownSeconds reach the existing timer.
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer()
                    .setType(1)
                    .setInterval(1)
                    .setPrefix(ResUtils.getLocalizedString(R.string.time) + " ")
                    .setDuration((long) countdownSeconds);
        }
        countdownTimer.setDuration((long) countdownSeconds);
        // The callback is re-registered on each start, so onTick and onCountdownFinished reach
        // this activity.
        countdownTimer.setCallback(this);
        countdownTimer.start();
    }

    /**
     * The level-two label is restored, because onTick overwrote it with the countdown text.
     */
    protected void enterStepThree() {
        stopCountdown();
        levelTwoButton.setText(getString(R.string.cardiac_selection));
        levelThreeButton.setChecked(true);
        if (liveBean.isHost()) {
            hostStepOneButton.setEnabled(false);
            hostStepTwoButton.setEnabled(false);
            hostStepThreeButton.setEnabled(true);
        } else {
            isOnWheat = false;
            if (micView != null) {
                ((FriendAnchorPanel) micView).reloadFriends();
            }
        }
    }

    /**
     * The prefixed time text replaces the level-two label until stage one or three restores it.
     */
    @Override
    public void onTick(String time) {
        levelTwoButton.setText(time);
    }

    @Override
    public void onTalkChanged2(String uid, boolean waitFor2) {
        if (micView != null) {
            ((FriendAnchorPanel) micView).refreshByUserId(uid, waitFor2);
        }
    }


    /**
     * Host mic changes go through the same path as ordinary user mic changes.
     */
    @Override
    public void onHostMicChanged(UserBean validUser, boolean isOpen) {
        onUserMicChanged(validUser, isOpen);
    }

    /**
     * posIndex arrives 1-based, while the panel is 0-based. For example, posIndex 3 shows "3" in
     * the system message and refreshes panel item 2.
     */
    @Override
    public void onUserPosition(final UserBean validUser, int posIndex) {
        sendSystemMessage(getString(R.string.up_normal_wheat, validUser.getUserNiceName(), Integer.toString(posIndex)));
        ((FriendAnchorPanel) micView).refreshItem(validUser, posIndex - 1);
        // For an audience member who is the seated user, the bottom panel moves to state 2 and
        // flag three is set.
        if (!liveBean.isHost()) {
            if (livePresenter != null && AppConfig.getInstance().isSelf(validUser)) {
                sidePanel.onMicStateChanged(2);
                PresenterManager.setFlagThree(true);
            }
            // In stage two, a seated viewer refreshes the friend list whenever any user takes a
            // seat.
            if (isOnWheat && currentStep == 2 && micView != null) {
                ((FriendAnchorPanel) micView).refreshFriends();
            }
        }
    }


    /**
     * fromUser is taken onto the host seat, as shown by updateHostUser with true and the
     * up_to_host message. Only the current user's own client rebuilds its bottom area and switches
     * to role 3 with the mic enabled.
     */
    @Override
    public void onUserMuted(UserBean fromUser) {
        updateHostUser(fromUser, true);
        if (AppConfig.getInstance().isSelf(fromUser)) {
            if (livePresenter != null) {
                // The bottom area is rebuilt from liveBean.isHost() as it reads at this moment,
                // before the role and host flag below are changed.
                ensureWindowManager();
                livePresenter.getState().role = 3;
                livePresenter.setMicEnabled(true);
                PresenterManager.setFlagTwo(false);
                PresenterManager.setFlagThree(false);
            }
        }
        sendSystemMessage(getString(R.string.up_to_host, fromUser.getUserNiceName()));
    }


    /**
     * This is the reverse of onUserMuted. The current user drops to role 2 with the mic disabled.
     */
    @Override
    public void onUserUnmuted(UserBean fromUser) {
        updateHostUser(fromUser, false);
        if (AppConfig.getInstance().isSelf(fromUser)) {
            if (livePresenter != null) {
                // As above, the rebuild happens before role 2 and setHost(false) are applied.
                // sidePanel is then used directly after it.
                ensureWindowManager();
                livePresenter.getState().role = 2;
                livePresenter.setMicEnabled(false);
                sidePanel.onMicStateChanged(3);
                PresenterManager.setFlagThree(false);
            }
        }
        sendSystemMessage(getString(R.string.user_down_host_wheat, fromUser.getUserNiceName()));
        // Flag two is cleared for every user here, not only for the one leaving the seat.
        PresenterManager.setFlagTwo(false);
    }

    /**
     * orderIndex is 1-based and becomes panel index orderIndex-1. For the current audience user,
     * the bottom panel is set to state 3 and then to state 2, in that order.
     */
    @Override
    public void onUserOrderChanged(UserBean fromUser, int orderIndex) {
        ((FriendAnchorPanel) micView).refreshSeatData(fromUser, orderIndex - 1);
        if (!liveBean.isHost()) {
            if (AppConfig.getInstance().isSelf(fromUser)) {
                if (livePresenter != null) {
                    sidePanel.onMicStateChanged(3);
                    sidePanel.onMicStateChanged(2);
                    PresenterManager.setFlagThree(true);
                }
            }
        }
        sendSystemMessage(getString(R.string.up_normal_wheat, fromUser.getUserNiceName(), Integer.toString(orderIndex)));
    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {
        onRoomInfoChanged(liveBean);
    }

    /**
     * The seat index is read before anything else changes. It is 0-based, or -1 when the user is
     * not seated, and is returned as is. The system message shows index+1, so index 0 appears as
     * "1", and no message is sent for -1.
     */
    @Override
    public int resolveUserStatus(UserBean fromUser, boolean status) {
        int positionIndex = ((FriendAnchorPanel) micView).findIndex(fromUser);
        if (!liveBean.isHost()) {
            if (AppConfig.getInstance().isSelf(fromUser)) {
                livePresenter.setMicEnabled(false);
                sidePanel.onMicStateChanged(3);
                PresenterManager.setFlagThree(false);
            }
            if (micView != null) {
                if (AppConfig.getInstance().isSelf(fromUser)) {
                    ((FriendAnchorPanel) micView).reloadFriends();
                }
            }
        }
        if (positionIndex != -1) {
            sendSystemMessage(getString(R.string.user_down_wheat, fromUser.getUserNiceName(), Integer.toString(positionIndex + 1)));
        }
        return positionIndex;
    }

    /**
     * Only the host's client reacts to the end of the countdown, by checking its stage-two button.
     */
    @Override
    public void onCountdownFinished() {
        if (liveBean.isHost()) {
            hostStepTwoButton.setChecked(true);
        }
    }

    /**
     * The stream id is passed along with status 1 and the room uid. The reply is cast to Boolean
     * and given to a handler that does nothing with it.
     */
    @Override
    public void onLiveReady() {
        super.onLiveReady();
        String tencentCaptureId = liveBean == null ? null : liveBean.getStream();
        LiveApi.changeLiveStatus(1, liveBean.getUid(), tencentCaptureId)
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleResult((Boolean) data);
                    }

                    public void handleResult(Boolean data) {
                    }
                });
    }

    /**
     * Called on the main thread by EventBus. It forwards a talk toggle only when this client is
     * the host or the event names the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChangeEvent(NamedFlag transBean) {
        if (roomController == null) {
            return;
        }
        if (!(liveBean.isHost() || currentUid.equals(transBean.getName()))) {
            return;
        }
        ((LinkMessageDispatcher) roomController).getLinkMicHandler()
                .sendTalk(liveBean.getUid(), transBean.getName(), transBean.isEnabled());
    }

    /**
     * A checked button is shown at full opacity and an unchecked one at half. Only the check event
     * sends a step, so the uncheck that the RadioGroup fires for the previous button sends
     * nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setAlpha(isChecked ? 1 : 0.5f);
        if (isChecked) {
            dispatchStepSwitch(buttonView.getId());
        }
    }

    /**
     * This only sends the step message. The on-screen stage changes when onMicState is called.
     */
    private void dispatchStepSwitch(int id) {
        if (roomController == null) {
            return;
        }
        if (id == R.id.radio_btn_1) {
            ((LinkMessageDispatcher) roomController).getControlHandler().sendStepOne();
        } else if (id == R.id.radio_btn_2) {
            ((LinkMessageDispatcher) roomController).getControlHandler().sendStepTwo();
        } else if (id == R.id.radio_btn_3) {
            ((LinkMessageDispatcher) roomController).getControlHandler().sendStepThree();
        }
    }

    /**
     * Restores an in-progress stage for audience members from the expandParm JSON. A missing
     * jy_step reads as 0 through fastjson getIntValue, so it is skipped like stage 1. For example,
     * {"jy_step":2,"jy_step_time":120} sets countdownSeconds to 120, and onMicState(2) then starts
     * a 120-second timer, because currentStep is still 0. A jy_step of 3 jumps straight to stage
     * three.
     */
    private void applyExpandParam() {
        if (liveBean == null) {
            return;
        }
        String expandParm = liveBean.getExpandParm();
        if (TextUtils.isEmpty(expandParm)) {
            return;
        }
        JSONObject json = JSON.parseObject(expandParm);
        int value = json.getIntValue("jy_step");
        if (value == 0 || value == 1) {
            return;
        }
        int time = json.getIntValue("jy_step_time");
        // 只有阶段2 使用下发的倒计时时长
        if (value == 2) {
            countdownSeconds = time;
        }
        onMicState(value);
    }

    /**
     * position is the 0-based panel index, and the server receives it 1-based as a string. The
     * friend list is reloaded only when the reply is true.
     */
    private void submitStep(int position) {
        if (liveBean == null) {
            return;
        }
        LiveApi.selectSeat(liveBean.getUid(), liveBean.getStream(), Integer.toString(position + 1))
                .subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleResult((Boolean) data);
                    }

                    public void handleResult(Boolean data) {
                        if (data) {
                            ((FriendAnchorPanel) micView).reloadFriends();
                        }
                    }
                });
    }



    /**
     * The timer is released only if stage two ever started it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.release();
        }
    }


    /**
     * A removed user is passed to onAddCandidate.
     */
    @Override
    public void onUserRemoved(UserBean fromUser) {
        onAddCandidate(fromUser);
    }

    /**
     * Only the current user's own non-host client reacts. fFlag true sets bottom state 5 and
     * disables the mic, and false sets state 4 and enables it.
     */
    @Override
    public void onMicChanged(UserBean fromUser, boolean fFlag) {
        if (!liveBean.isHost()) {
            if (!AppConfig.getInstance().isSelf(fromUser)) {
                return;
            }
            if (fFlag) {
                sidePanel.onMicStateChanged(5);
            } else {
                sidePanel.onMicStateChanged(4);
            }
            if (livePresenter != null) {
                livePresenter.setMicEnabled(!fFlag);
            }
        }
    }

    /**
     * A kicked user is passed to onRemoveCandidate.
     */
    @Override
    public void onUserKicked3(UserBean fromUser) {
        onRemoveCandidate(fromUser);
    }

    /**
     * Only the affected user sees the refusal toast, but flag one is cleared on every client.
     */
    @Override
    public void onUserAdded(UserBean fromUser) {
        if (AppConfig.getInstance().isSelf(fromUser)) {
            ToastUtil.showToast(R.string.refuse_wheat_tip);
        }
        PresenterManager.setFlagOne(false);
    }

    /**
     * This callback and the two after it do nothing in this room type.
     */
    @Override
    public void onSpeakStateChanged(String uid, boolean state) {

    }

    @Override
    public void onUserRankChanged(UserBean fromUser, int positionIndex) {

    }

    @Override
    public void onUserSeatChanged(UserBean fromUser, int positionIndex) {

    }
}
