/*
 * Base activity of the friend live room, extended by the host screen. It plugs a LinkCallbackHub,
 * a LinkMessageDispatcher and a FriendAnchorPanel into the LiveActivity hooks, and registers
 * itself as the hub's link, mic and user listener. Stage numbers arriving through onMicState drive
 * a three-step flow shown on three radio buttons. Stage two runs a countdown whose ticks replace
 * the second button's label. Seat callbacks post system messages and refresh the panel, and
 * onDestroy releases the countdown timer.
 */
package com.pelbelia.live.ui.activity.friend;

import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.bean.LiveInfo;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.CountdownTimer;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.MakePairBean;
import com.pelbelia.live.dispatch.state.FactoryTwo;
import com.pelbelia.live.dispatch.state.PresenterFactory;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;
import com.pelbelia.live.chat.socket.link.listener.LinkListener;
import com.pelbelia.live.chat.socket.link.callback.LinkCallbackHub;
import com.pelbelia.live.chat.relay.ForwardingChatListener;
import com.pelbelia.live.chat.relay.listener.MicListener;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.dialog.MakePairDialogFragment;
import com.pelbelia.live.ui.room.seat.BaseAnchorPanel;
import com.pelbelia.live.ui.room.seat.FriendAnchorPanel;

import java.util.List;

/**
 * 情感直播
 */

public abstract class LiveFriendActivity extends LiveActivity
        implements CountdownTimer.Callback, MicListener, LinkListener, com.pelbelia.live.chat.socket.mic.listener.MicListener {

    /**
     * Radio group from R.id.rg_btn_progress; the host subclass clears its check on entering step
     * one.
     */
    protected RadioGroup modeGroup;
    private RadioButton levelTwoButton;
    private RadioButton levelOneButton;
    private RadioButton levelThreeButton;
    /**
     * Seconds for the stage-two countdown, 300 by default; stopCountdown resets it to 300, and it
     * is read only when the timer is first built.
     */
    protected int countdownSeconds = 300;
    private CountdownTimer countdownTimer;
    /**
     * Last stage applied by onMicState; it stays 0 until the first stage arrives, and a repeat of
     * the same stage is ignored.
     */
    protected int mode;

    @Override
    protected SocketMessageHandler createChatPresenter(String str, ForwardingChatListener socketPlusContext, LiveInfo liveBean) {
        // The cast requires a LinkCallbackHub, such as the one createLinkCallbackHub builds; any
        // other ForwardingChatListener throws ClassCastException.
        return createLivePresenter(str, (LinkCallbackHub) socketPlusContext, liveBean);
    }

    @Override
    protected BaseAnchorPanel createMicPresenter(FrameLayout frameLayout) {
        return createFriendView(frameLayout);
    }

    @Override
    protected ForwardingChatListener createChatServer() {
        return createLinkCallbackHub();
    }

    @Override
    protected PresenterFactory createLiveApi() {
        return new FactoryTwo();
    }


    protected LinkMessageDispatcher createLivePresenter(String str, LinkCallbackHub linkMicEventHub, LiveInfo liveBean) {
        return new LinkMessageDispatcher(str, linkMicEventHub, liveBean);
    }

    protected FriendAnchorPanel createFriendView(FrameLayout frameLayout) {
        return new FriendAnchorPanel(this, frameLayout);
    }

    /**
     * The mic slot takes the socket.mic MicListener and the user slot takes the chat.relay
     * MicListener, two different interfaces with the same simple name, both implemented here.
     */
    protected LinkCallbackHub createLinkCallbackHub() {
        LinkCallbackHub linkMicEventHub = new LinkCallbackHub(this);
        linkMicEventHub.setLinkListener((LinkListener) this);
        linkMicEventHub.setMicListener((com.pelbelia.live.chat.socket.mic.listener.MicListener) this);
        linkMicEventHub.setUserListener((MicListener) this);
        return linkMicEventHub;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_friend;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initAnchorClickListener();
        modeGroup = (RadioGroup) findViewById(R.id.rg_btn_progress);
        levelOneButton = (RadioButton) findViewById(R.id.radio_level_1);
        levelTwoButton = (RadioButton) findViewById(R.id.radio_level_2);
        levelThreeButton = (RadioButton) findViewById(R.id.radio_level_3);
    }

    /**
     * Called from initViews right after super.initViews and before the step buttons are looked up.
     */
    protected abstract void initAnchorClickListener();

    @Override
    public void onUserAdded(UserBean userBean) {
    }

    @Override
    public void onListsUpdated(List<LiveChatBean> list, List<MakePairBean> list2) {
        // A new dialog is shown on each update, filled with list2 as given. Each chat entry in
        // list is then posted, and a null list posts nothing.
        MakePairDialogFragment fragment = new MakePairDialogFragment();
        fragment.addPairs(list2);
        fragment.showDialog(getSupportFragmentManager());
        if (list != null) {
            for (LiveChatBean msg : list) {
                sendChatMessage(msg);
            }
        }
    }

    @Override
    public void onSpeakStateChanged(String str, boolean z) {
    }

    @Override
    public void onMicState(int i) {
        // Receiving the same stage again does nothing, so a resent stage does not restart the
        // countdown. Values other than 1 to 3 are stored in mode but change no view.
        if (mode == i) {
            return;
        }
        mode = i;
        switch (i) {
            case 1:
                enterStepOne();
                break;
            case 2:
                enterStepTwo();
                break;
            case 3:
                enterStepThree();
                break;
            default:
                break;

        }
    }

    /**
     * Stops and resets the countdown, checks step one, restores the second button's label from the
     * tick text, and reloads the seat panel if it exists.
     */
    protected void enterStepOne() {
        stopCountdown();
        levelOneButton.setChecked(true);
        levelTwoButton.setText(getString(R.string.cardiac_selection));
        if (micView != null) {
            ((FriendAnchorPanel) micView).reload();
        }
    }

    private void stopCountdown() {
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.stop();
        }
        countdownSeconds = 300;
    }


    protected void enterStepTwo() {
        startCountdown();
        levelTwoButton.setChecked(true);
    }

    /**
     * The timer is built only once, with a 1-second interval and the countdownSeconds value at
     * that moment (300 unless a subclass changes it first). Later calls only set the callback
     * again and restart it.
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer()
                    .setInterval(1)
                    .setType(1)
                    .setPrefix(ResUtils.getLocalizedString(R.string.time) + " ")
                    .setDuration((long) countdownSeconds);
        }
        countdownTimer.setCallback(this);
        countdownTimer.start();
    }

    protected void enterStepThree() {
        stopCountdown();
        levelTwoButton.setText(getString(R.string.cardiac_selection));
        levelThreeButton.setChecked(true);
    }


    @Override
    public void onTick(String str) {
        // Each tick's text replaces the step-two button's label until a step change restores it.
        levelTwoButton.setText(str);
    }

    /**
     * Empty here; the host subclass overrides it.
     */
    @Override
    public void onCountdownFinished() {
    }

    @Override
    public void onTalkChanged2(String str, boolean z) {
        if (micView != null) {
            ((FriendAnchorPanel) micView).refreshByUserId(str, z);
        }
    }

    @Override
    public void onMicChanged(UserBean userBean, boolean z) {

    }

    @Override
    public void onUserKicked3(UserBean userBean) {
    }

    @Override
    public void onHostMicChanged(UserBean userBean, boolean z) {
    }

    @Override
    public void onUserPosition(UserBean userBean, int i) {
        // i is 1-based: seat 2 is announced as 2 and refreshes panel index 1.
        sendSystemMessage(getString(R.string.up_normal_wheat, userBean.getUserNiceName(), Integer.toString(i)));
        ((FriendAnchorPanel) micView).refreshItem(userBean, i - 1);
    }

    private void showUserDownWheat(int seatIndex, UserBean userBean) {
        sendSystemMessage(getString(R.string.user_down_wheat,
                userBean.getUserNiceName(),
                Integer.toString(seatIndex + 1)));
    }

    @Override
    public int resolveUserStatus(UserBean userBean, boolean z) {
        // findIndex gives -1 for a user on no seat. Only a found user gets the leave message,
        // which shows the 0-based index plus one, and the index is returned to the caller.
        int findIndex = ((FriendAnchorPanel) micView).findIndex(userBean);
        if (findIndex != -1) {
            showUserDownWheat(findIndex, userBean);
        }
        return findIndex;
    }

    @Override
    public void onUserRemoved(UserBean user) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if stage two was entered at least once.
        if (countdownTimer != null) {
            countdownTimer.release();
        }
    }
}
