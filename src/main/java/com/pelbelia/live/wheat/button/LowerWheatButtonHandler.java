/*
 * Button state for a user who is on a mic seat: upButton toggles the microphone and lineUpButton
 * leaves the seat. Actions either change the mic button or hand the panel to another handler:
 * UpWheatButtonHandler for 3, MicControlButtonHandler for 6, 8 and 9. Every mute change is posted
 * to the WheatSeatManager, and to EventBus as a NamedFlag when there is no live user.
 */
package com.pelbelia.live.wheat.button;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.model.NamedFlag;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.wheat.WheatControlPanel;

import org.greenrobot.eventbus.EventBus;

/**
 * 下麦按钮
 */

public class LowerWheatButtonHandler extends WheatButtonHandler {
    /**
     * Looked up once from the activity. When it is null, liveBean stays null, nothing is posted to
     * a manager, and showMicOptions only changes visibility and listeners.
     */
    private WheatSeatManager roomController;
    private LiveBean liveBean;
    private boolean muted;


    public LowerWheatButtonHandler(@NonNull TextView upButton,
                                   @NonNull TextView lineUpButton,
                                   TextView hostButton,
                                   WheatControlPanel panel) {
        super(upButton, lineUpButton, hostButton, panel);
        // The cast requires upButton's context to be an AppCompatActivity; any other context
        // throws ClassCastException here.
        roomController = LiveObserver.obtain((AppCompatActivity) upButton.getContext(),
                WheatSeatManager.class);
        if (roomController != null) {
            liveBean = roomController.getLiveBean();
        }
    }

    @Override
    public void handleAction(int newState) {
        // 1 shows the seat controls, 4 disables the mic, 5 enables it, 3 returns to the up-wheat
        // state, and 6 switches to mic control. 8 and 9 both switch and then send 8 onward.
        if (newState == 1) {
            showMicOptions();
        } else if (newState == 4) {
            disableMic();
        } else if (newState == 6) {
            switchToMicControl();
        } else if (newState == 3) {
            switchToUpWheat();
        } else if (newState == 5) {
            enableMic();
        } else if (newState == 8) {
            switchToMicControl();
            // switchToMicControl has already replaced the panel's handler, so this 8 reaches the
            // new MicControlButtonHandler and not this object.
            panel.handleAction(8);
        } else if (newState == 9) {
            switchToMicControl();
            panel.handleAction(8);
        }
    }

    private void enableMic() {
        setWheatEnabled(true);
    }

    /**
     * The new handler gets action 1 at once, so the buttons are reset to the off-seat layout.
     */
    private void switchToUpWheat() {
        if (panel != null) {
            panel.setHandler(new UpWheatButtonHandler(upButton, lineUpButton, hostButton, panel));
            panel.handleAction(1);
        }
    }

    /**
     * The new handler gets action 1 and then 6, in that order.
     */
    private void switchToMicControl() {
        if (panel != null) {
            panel.setHandler(new MicControlButtonHandler(upButton, lineUpButton, hostButton, panel));
            panel.handleAction(1);
            panel.handleAction(6);
        }
    }

    /**
     * Posts an unmuted state first, then disables the button. The unable icon from setWheatEnabled
     * therefore replaces the icon that setMuted set.
     */
    private void disableMic() {
        setMuted(false);
        setWheatEnabled(false);
    }

    private void showMicOptions() {
        if (liveBean != null) {
            // With mikeform 1 the mic button is simply enabled. With any other mikeform, enabled
            // follows isAudienceCanNotSpeak. Both branches reset muted to false and post it.
            if (liveBean.getMikeform() == 1) {
                upButton.setEnabled(true);
                setMuted(false);
            } else {
                setMuted(false);
                setWheatEnabled(liveBean.isAudienceCanNotSpeak());
            }
        }
        hostButton.setVisibility(View.GONE);
        upButton.setVisibility(View.VISIBLE);
        lineUpButton.setVisibility(View.VISIBLE);
        lineUpButton.setText(ResUtils.getLocalizedString(R.string.lower_wheat));
        //切换麦克风开关
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute();
            }
        });
        lineUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kickFromWheat();
            }
        });
    }

    /**
     * Nothing happens when no room presenter can be created for the activity.
     */
    private void kickFromWheat() {
        AppCompatActivity activity = (AppCompatActivity) upButton.getContext();
        RoomPresenter presenter = PresenterManager.getInstance().createRoomPresenter(activity);
        if (presenter != null) {
            presenter.onMicChange(null, -1, true);
        }
    }

    /**
     * Steps run in order: store the flag, post it to the manager, set the icon (open when muted,
     * close otherwise), then post to EventBus.
     */
    private void setMuted(boolean muted) {
        this.muted = muted;
        if (roomController != null) {
            roomController.postMicState(muted);
        }
        //设置按钮颜色
        if (this.muted) {
            upButton.setBackgroundResource(R.mipmap.icon_open_wheat);
        } else {
            upButton.setBackgroundResource(R.mipmap.icon_close_wheat);
        }
        // Skipped when roomController is null; the EventBus flag with the own uid is posted
        // only when there is no live user.
        if (roomController != null && !roomController.hasLiveUser()) {
            EventBus.getDefault().post(new NamedFlag(AppConfig.getInstance().getUid(), muted));
        }
    }

    private void toggleMute() {
        // Starting from the reset state (muted false), the first click posts true and shows the
        // open icon.
        setMuted(!muted);
    }

}
