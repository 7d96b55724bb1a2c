/*
 * Presents a single toggle that starts or stops a turn-talk session through the TurnTalkHandler of
 * the room's WheatSeatManager. Touching the checkbox never changes it. Its checked state follows
 * the handler only: it is set once on build and then on each onTurnTalkChanged callback, while
 * taps only send start or stop requests. The OnSpeakStateListener passed to the constructor is
 * told the talking state on build and after each tap, and on destroy it is dropped along with the
 * handler registration.
 */
package com.pelbelia.live.ui.room;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.micmsg.handler.TurnTalkHandler;
import com.pelbelia.live.micmsg.listener.TurnTalkListener;

public class SpeakTurnView extends AbsView implements View.OnClickListener, TurnTalkListener {

    private OnSpeakStateListener listener;
    private CheckBox speakCheckBox;
    private TurnTalkHandler turnTalkHandler;
    private WheatSeatManager<MicMessageDispatcher> seatManager;

    public SpeakTurnView(Context context, ViewGroup parentView, OnSpeakStateListener listener) {
        super(context, parentView, listener);
    }

    @Override
    protected void bindArgs(Object... args) {
        super.bindArgs(args);
        // The constructor passes the listener as the only extra argument, so it arrives as
        // args[0].
        this.listener = (OnSpeakStateListener) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_speak_turn;
    }

    @Override
    public void initViews() {
        speakCheckBox = (CheckBox) findView(R.id.btn_speak_turn);
        seatManager = LiveObserver.obtain(getLifecycleOwner(), WheatSeatManager.class);
        // Without a seat manager there is no handler, so the box keeps its layout state and taps
        // start or stop nothing.
        if (seatManager != null) {
            turnTalkHandler = seatManager.getPresenter().getTurnTalkHandler();
            boolean isTalking = turnTalkHandler.isTalking();
            speakCheckBox.setChecked(isTalking);

            if (listener != null) {
                listener.onSpeakStateChanged(isTalking);
            }
            turnTalkHandler.addListener(this);
        }

        speakCheckBox = (CheckBox) findView(R.id.btn_speak_turn);
        // Toggle only on finger release and consume the event
        speakCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    onClick(v);
                }
                // Returning true consumes every event, so the CheckBox never toggles itself; only
                // ACTION_UP sends a request.
                return true;
            }
        });
    }

    private void requestSpeak() {
        // Starting is refused with a toast when the manager reports no non-boss seat user; with no
        // manager the check is skipped.
        if (seatManager != null && !seatManager.hasNonBossSeatUser()) {
            ToastUtil.showToast(R.string.wheat_no_greate_man_tip);
            return;
        }
        if(turnTalkHandler != null){
            turnTalkHandler.startTurnTalk();
        }
    }

    private void releaseSpeak() {
        if(turnTalkHandler != null){
            turnTalkHandler.stopTurnTalk();
        }
    }

    private void onSwitchClicked(View v) {
        // An unchecked box means not talking yet, so a tap starts a turn, and a checked box stops
        // it. For example, tapping a checked box calls stopTurnTalk.
        if (!speakCheckBox.isChecked()) {
            requestSpeak();
        } else {
            releaseSpeak();
        }

        if (listener != null) {
            // Reports the handler's isTalking() right after the request, or false when there is no
            // handler.
            listener.onSpeakStateChanged(turnTalkHandler != null && turnTalkHandler.isTalking());
        }
    }

    @Override
    public void onClick(View v) {
        onSwitchClicked(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (turnTalkHandler != null) {
            turnTalkHandler.removeListener(this);
        }
        this.listener = null;
    }

    @Override
    public void onTurnTalkChanged(boolean talking) {
        speakCheckBox.setChecked(talking);
    }

    @Override
    public void onTurnTalkUser(UserBean bean) {

    }

    public interface OnSpeakStateListener {
        void onSpeakStateChanged(boolean isSpeaking);
    }
}
