/*
 * Holds the current button handler, which acts as a swappable state, and forwards action numbers
 * to it. It starts with an UpWheatButtonHandler over the first three buttons. Handlers replace
 * themselves through setHandler.
 */
package com.pelbelia.live.wheat;

import android.widget.TextView;

import com.pelbelia.live.wheat.button.UpWheatButtonHandler;
import com.pelbelia.live.wheat.button.WheatButtonHandler;

/**
 * 上麦控制板
 */

public class WheatControlPanel {
    private WheatButtonHandler handler;
    private TextView[] buttons;

    /**
     * A non-null array needs at least three buttons. With null, no handler is set, and
     * handleAction does nothing until setHandler supplies one.
     */
    public WheatControlPanel(TextView... buttons) {
        this.buttons = buttons;
        if (buttons != null) {
            handler = new UpWheatButtonHandler(buttons[0], buttons[1], buttons[2], this);
        }
    }

    public void setHandler(WheatButtonHandler handler) {
        this.handler = handler;
    }

    public void handleAction(int action) {
        if (handler != null) {
            handler.handleAction(action);
        }
    }
}
