/*
 * Host side of the friend live room. On top of LiveFriendActivity it adds a host bottom bar, seat
 * clicks that open a user dialog, and three mode buttons. Through those buttons the host sends
 * step one, two or three commands via the LinkMessageDispatcher's control handler. When a stage
 * arrives, the enterStep overrides decide which mode buttons stay enabled, and a finished
 * countdown checks the second button. Leaving the room fetches the end result and shows it with a
 * click handler that finishes the activity, and an EventBus audio event is relayed as a talk
 * message.
 */
package com.pelbelia.live.ui.activity.friend;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveEndResultBean;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.dialog.LiveDealPresenter;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;
import com.pelbelia.live.ui.dispatch.host.LiveBottomView;
import com.pelbelia.live.ui.room.seat.FriendAnchorPanel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播-主播情感-主播端
 */

public class LiveFriendHostActivity extends LiveFriendActivity implements CompoundButton.OnCheckedChangeListener {

    private RadioButton firstModeButton;
    private RadioButton secondModeButton;
    private RadioButton thirdModeButton;

    @Override
    protected void closeRoom() {
        // Passes the localized close-room text and livePresenter to LiveDealPresenter.showDeal.
        LiveDealPresenter liveDealPresenter = new LiveDealPresenter();
        liveDealPresenter.showDeal(this, ResUtils.getLocalizedString(R.string.close_live_room), livePresenter);
    }

    @Override
    public void initView() {
        super.initView();
        // The host bottom bar is built after super.initView() with bottomContainer and
        // livePresenter, then attached through addToParent.
        LiveBottomView hostBottomView = new LiveBottomView(this, bottomContainer, livePresenter);
        hostBottomView.addToParent();
    }

    @Override
    protected void initAnchorClickListener() {
        // If micView is still null when initViews calls this, no click listener is attached.
        // Clicks on empty seats are ignored, and an occupied seat opens the user dialog for its
        // index.
        if (micView != null) {
            ((FriendAnchorPanel) micView).setListener(new FriendAnchorPanel.OnAnchorClickListener() {
                @Override
                public void onAnchorClick(int seatIndex, LiveAnthorBean anchorInfo) {
                    if (anchorInfo.getUserBean() == null) {
                        return;
                    }
                    ((FriendAnchorPanel) micView).showUserDialog(anchorInfo, seatIndex);
                }
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        firstModeButton = findViewById(R.id.radio_btn_1);
        secondModeButton = findViewById(R.id.radio_btn_2);
        thirdModeButton = findViewById(R.id.radio_btn_3);
        // All three buttons share this activity as their listener, so onCheckedChanged handles
        // dimming and sending for each.
        firstModeButton.setOnCheckedChangeListener(this);
        secondModeButton.setOnCheckedChangeListener(this);
        thirdModeButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // The end result is requested only after the base exit logic has run.
        loadEndResult();
    }

    private void loadEndResult() {
        // With no liveBean nothing is requested. On success the result is shown, and its click
        // handler finishes the activity.
        if (liveBean != null) {
            LiveApi.getLiveEndResult(liveBean.getUid(), liveBean.getStream())
                    .subscribe(new HttpObserver<LiveEndResultBean>() {
                        @Override
                        public void onNext(LiveEndResultBean liveEndResultBean) {
                            onEndResult(liveEndResultBean);
                        }

                        public void onEndResult(LiveEndResultBean liveEndResultBean) {
                            showEndResult(liveEndResultBean, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void onLiveReady() {
        String str = liveBean == null ? null : liveBean.getStream();
        // Reports status 1 with this room's uid and stream; the Boolean reply is received but not
        // acted on.
        LiveApi.changeLiveStatus(1, liveBean.getUid(), str)
                .subscribe(new HttpObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        onResult(aBoolean);
                    }

                    public void onResult(Boolean z) {
                    }
                });
    }

    /**
     * EventBus delivers this on the main thread. The flag's name and enabled state go out as a
     * talk message for this room's uid, but only once roomController exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChangeEvent(NamedFlag namedFlag) {
        if (roomController != null) {
            ((LinkMessageDispatcher) roomController).getLinkMicHandler().sendTalk(liveBean.getUid(), namedFlag.getName(), namedFlag.isEnabled());
        }
    }

    /**
     * Maps the checked button's id to one control command; an unknown id or a missing
     * roomController sends nothing.
     */
    private void onRadioSelected(int radioId) {
        if (roomController == null) {
            return;
        }

        if (radioId == R.id.radio_btn_1) {
            ((LinkMessageDispatcher) roomController).getControlHandler().sendStepOne();
        } else if (radioId == R.id.radio_btn_2) {
            ((LinkMessageDispatcher) roomController).getControlHandler().sendStepTwo();
        } else if (radioId == R.id.radio_btn_3) {
            ((LinkMessageDispatcher) roomController).getControlHandler().sendStepThree();
        }
    }

    @Override
    protected void enterStepTwo() {
        super.enterStepTwo();
        // In step two only the second and third buttons stay enabled.
        firstModeButton.setEnabled(false);
        secondModeButton.setEnabled(true);
        thirdModeButton.setEnabled(true);
    }

    @Override
    protected void enterStepThree() {
        super.enterStepThree();
        // Step three leaves only the third button enabled.
        firstModeButton.setEnabled(false);
        secondModeButton.setEnabled(false);
        thirdModeButton.setEnabled(true);
    }

    /**
     * Step one enables only the first button and clears modeGroup's check after the base reset.
     */
    @Override
    protected void enterStepOne() {
        super.enterStepOne();
        firstModeButton.setEnabled(true);
        secondModeButton.setEnabled(false);
        thirdModeButton.setEnabled(false);
        modeGroup.clearCheck();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecked buttons are shown at half opacity. Only a check sends a command, so checking
        // button 2 sends sendStepTwo while unchecking it sends nothing.
        compoundButton.setAlpha(isChecked ? 1.0f : 0.5f);
        if (isChecked) {
            onRadioSelected(compoundButton.getId());
        }
    }

    @Override
    public void onCountdownFinished() {
        // When the stage-two countdown ends, checking the second button runs onCheckedChanged and
        // sends the step-two command, unless the button was already checked, since CompoundButton
        // then fires no change.
        secondModeButton.setChecked(true);
    }

    @Override
    public void onUserOrderChanged(UserBean userBean, int i) {

    }

    @Override
    public void onLiveUpdated(LiveBean liveBean) {

    }

    @Override
    public void onUserSeatChanged(UserBean userBean, int i) {

    }

    @Override
    public void onUserMuted(UserBean userBean) {

    }

    @Override
    public void onUserRankChanged(UserBean userBean, int i) {

    }

    @Override
    public void onUserUnmuted(UserBean userBean) {

    }

    @Override
    protected int getRoomType() {
        return 3;
    }

}
