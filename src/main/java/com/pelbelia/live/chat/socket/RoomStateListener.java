/*
 * A callback interface that is told, with no arguments, when a room's state changes.
 */
package com.pelbelia.live.chat.socket;

public interface RoomStateListener {
    void onRoomStateChange();
}
