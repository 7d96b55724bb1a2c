/*
 * Sets the seated user's buttons while the room takes turns to talk. States 1, 6 and 9 disable the
 * mic button and state 8 enables it. States 7 and 3 each install another handler on the panel and
 * replay state 1 through it. Any other state changes nothing.
 */
package com.pelbelia.live.wheat.button;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelia.live.wheat.WheatControlPanel;

/**
 * The seated user's buttons while the room talks in turns: the mic opens only on the user's turn.
 */
public class MicControlButtonHandler extends WheatButtonHandler {

    public MicControlButtonHandler(@NonNull TextView upButton, @NonNull TextView lineUpButton,
                                   TextView hostButton, WheatControlPanel panel) {
        super(upButton, lineUpButton, hostButton, panel);
    }

    @Override
    public void handleAction(int newState) {
        if (newState == 1 || newState == 6 || newState == 9) {
            setWheatEnabled(false);
        } else if (newState == 8) {
            setWheatEnabled(true);
        } else if (newState == 7) {
            // The new handler takes over from this one, and state 1 is sent through the panel so
            // the new handler draws its own buttons at once.
            panel.setHandler(new LowerWheatButtonHandler(upButton, lineUpButton, hostButton, panel));
            panel.handleAction(1);
        } else if (newState == 3) {
            panel.setHandler(new UpWheatButtonHandler(upButton, lineUpButton, hostButton, panel));
            panel.handleAction(1);
        }
    }
}
