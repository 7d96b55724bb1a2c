/*
 * Keeps one lazily made instance, created under a class lock on the first getInstance. logout
 * releases the chat session store held by ChatSessionManager.
 */
package com.pelbelia.im.utils;

/**
 * The signed-in user's session with the IM service.
 */
public class ImLoginManager {
    private static ImLoginManager instance;

    public static ImLoginManager getInstance() {
        if (instance == null) {
            synchronized (ImLoginManager.class) {
                if (instance == null) {
                    instance = new ImLoginManager();
                }
            }
        }
        return instance;
    }

    public void logout() {
        ChatSessionManager.getInstance().release();
    }
}
