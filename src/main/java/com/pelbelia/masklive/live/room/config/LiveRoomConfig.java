package com.pelbelia.masklive.live.room.config;

/**
 * The setup a room screen brings along (for the party room, its presenter); registered in
 * {@link LiveRoomRegistry} while the screen is open.
 */
public interface LiveRoomConfig {
}
