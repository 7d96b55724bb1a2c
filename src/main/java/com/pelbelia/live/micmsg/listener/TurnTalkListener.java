/*
 * Callbacks that TurnTalkHandler makes for each incoming turn-talk message.
 */
package com.pelbelia.live.micmsg.listener;

import com.pelbelia.common.bean.UserBean;

/**
 * Turn talk of the dispatch room: whose turn it is, and whether turn talk is on.
 */
public interface TurnTalkListener {
    /**
     * Gets the user named as the target of an action 3 message.
     */
    void onTurnTalkUser(UserBean user);

    /**
     * isOpen is true after action 1 and false after action 2.
     */
    void onTurnTalkChanged(boolean isOpen);
}
