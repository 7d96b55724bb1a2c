/*
 * One process-wide slot for the config of the open room screen. register overwrites what was
 * there, unregister clears it, and getConfig gives null when nothing is registered; getInstance
 * and current hand out the same object.
 */
package com.pelbelia.masklive.live.room.config;

/**
 * Holds the config of the room screen that is open (one at a time).
 */
public class LiveRoomRegistry {
    private static final LiveRoomRegistry INSTANCE = new LiveRoomRegistry();
    private LiveRoomConfig config;

    public static LiveRoomRegistry getInstance() {
        return INSTANCE;
    }

    /** The registry as the open room left it. */
    public static LiveRoomRegistry current() {
        return INSTANCE;
    }

    public void register(LiveRoomConfig config) {
        this.config = config;
    }

    public LiveRoomConfig getConfig() {
        return config;
    }

    public void unregister() {
        config = null;
    }
}
