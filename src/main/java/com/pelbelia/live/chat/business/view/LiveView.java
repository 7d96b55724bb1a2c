/*
 * Callbacks the audio side makes on the room screen. LivePresenter calls attachBusiness from
 * start, onLiveReady from enterRoom and onExitRoom from exitRoom.
 */
package com.pelbelia.live.chat.business.view;

import com.pelbelia.live.chat.view.ChatView2;

/**
 * The room screen as the audio engine sees it: told when the room's stream is live and when the
 * user has left the room.
 */
public interface LiveView extends ChatView2 {

    void attachBusiness();

    void onRoomPaused();

    void onRoomOpened();

    void onRoomClosed();

    /** The room's stream is live: the screen reports the live state to the server. */
    void onLiveReady();

    /** The user has left the room: the screen lets go of the room. */
    void onExitRoom();
}
