/*
 * Deletes a message from its conversation through ChatSessionManager first, then posts a
 * RemoveMessageBean on EventBus so the open chat drops the row.
 */
package com.pelbelia.im.utils;

import com.pelbelia.im.bean.ImMessageBean;
import com.pelbelia.im.bean.RemoveMessageBean;

import org.greenrobot.eventbus.EventBus;

/**
 * What a message's long-press menu does besides copying: deletes the message from its
 * conversation on this device, and tells the open chat (RemoveMessageBean).
 */
public class MessageActionUtil {
    /** Deletes the message; type is the kind of message the menu was for, the action is the same. */
    public void doAction(ImMessageBean message, int type) {
        ChatSessionManager.getInstance().removeMessage(message);
        EventBus.getDefault().post(new RemoveMessageBean(message, -1));
    }
}
