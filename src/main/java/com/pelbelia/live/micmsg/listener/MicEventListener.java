/*
 * Callback set that LinkmicHandler.handle calls once per listener for each message, each method
 * tied to one action number in its switch. MicRequestHandlerBase's bridge implements it to reach
 * seat listeners.
 */
package com.pelbelia.live.micmsg.listener;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;

/**
 * Seat events of the dispatch and song rooms ("linkmic" messages): seats, the boss seat, the host
 * seat and the host's candidates.
 */
public interface MicEventListener {

    /** The user left the seat (kicked or not); returns the seat index the user held, -1 none. */
    int onUserStateChanged(UserBean user, boolean isKick);

    /** The user took the boss seat. */
    void onUserUp(UserBean user);

    /** The user became a candidate (host helper). */
    void onUserDown(UserBean user);

    /** The user is no longer a candidate. */
    void onUserKicked2(UserBean user);

    /** The user took the host seat. */
    void onUserMuted(UserBean user);

    /** The user left the host seat. */
    void onUserUnmuted(UserBean user);

    /** The user sat down on seat sitId (from 1). */
    void onUserSitUp(UserBean user, int sitId);

    /** The user was put on seat sitId (from 1) by the host. */
    void onUserSitDown(UserBean user, int sitId);

    void onUserSitKicked(UserBean user, int sitId);

    void onUserSitMuted(UserBean user, int sitId);

    /** The host refused the seat application of uid. */
    void onSkillDispatched(String uid);

    /** A seat application of uid arrived (true) or was withdrawn (false). */
    void onTalkChanged(String uid, boolean isOn);

    /**
     * Receives the room after action 15, parsed from the message's "live" JSON string that
     * updateLive sends.
     */
    void onLiveUpdated(LiveBean liveBean);
}
