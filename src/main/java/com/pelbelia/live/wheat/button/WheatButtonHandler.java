/*
 * Base for the panel's button states. It holds the three shared buttons and the panel, so a
 * subclass can interpret action numbers and replace itself through panel.setHandler.
 */
package com.pelbelia.live.wheat.button;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelia.live.R;
import com.pelbelia.live.wheat.WheatControlPanel;

/**
 * 上麦按钮事件
 */

public abstract class WheatButtonHandler {
    protected TextView upButton;
    protected TextView lineUpButton;
    protected TextView hostButton;
    protected WheatControlPanel panel;

    public WheatButtonHandler(@NonNull TextView upButton,
                              @NonNull TextView lineUpButton,
                              @NonNull TextView hostButton,
                              WheatControlPanel panel) {
        this.upButton = upButton;
        this.lineUpButton = lineUpButton;
        this.hostButton = hostButton;
        this.panel = panel;
    }

    /**
     * true enables upButton with the close icon, and false disables it with the unable icon. A
     * later setMuted in LowerWheatButtonHandler can overwrite this icon.
     */
    public void setWheatEnabled(boolean SpeakerIsClosed) {
        upButton.setEnabled(SpeakerIsClosed);
        if (SpeakerIsClosed) {
            upButton.setBackgroundResource(R.mipmap.icon_close_wheat);
        } else {
            upButton.setBackgroundResource(R.mipmap.icon_unable_wheat);
        }
    }

    /**
     * The meaning of an action number differs per subclass, and unknown numbers are expected to be
     * ignored.
     */
    public abstract void handleAction(int newState);
}
