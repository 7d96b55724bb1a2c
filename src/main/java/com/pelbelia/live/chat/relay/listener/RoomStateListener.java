/*
 * Callbacks for the room closing and for chat being enabled or disabled.
 */
package com.pelbelia.live.chat.relay.listener;

public interface RoomStateListener {
    void onRoomClosed();
    void onChatEnabledChanged(boolean enabled);
}
