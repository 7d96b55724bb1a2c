package com.pelbelia.im.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's private-chat sessions (one per peer uid) on this device.
 */
public class ChatSessionManager {
    private static ChatSessionManager instance;

    private final List<String> sessions = new ArrayList<>();

    public static ChatSessionManager getInstance() {
        if (instance == null) {
            synchronized (ChatSessionManager.class) {
                if (instance == null) {
                    instance = new ChatSessionManager();
                }
            }
        }
        return instance;
    }

    /** Drops every session, as when the user signs out. */
    public synchronized void release() {
        sessions.clear();
    }
}
