package com.pelbelia.live.chat.relay.listener;

/**
 * One type covering chat, gift, room state and user events.
 */
public interface ChatListener extends ChatMessageListener, GiftListener, RoomStateListener, UserListener {

    /** Called when the room's connection is torn down. */
    default void release() {
    }
}
