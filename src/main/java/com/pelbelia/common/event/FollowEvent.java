/*
 * Immutable event carrying one follow change. uid and attention are fixed at construction and read
 * through getters, so one instance can reach many subscribers.
 */
package com.pelbelia.common.event;

/**
 * The signed-in user's follow of a user changed; attention 1 = now followed, 0 = not.
 */
public class FollowEvent {
    private final String uid;
    private final int attention;

    public FollowEvent(String uid, int attention) {
        this.uid = uid;
        this.attention = attention;
    }

    public String getUid() {
        return uid;
    }

    public int getAttention() {
        return attention;
    }
}
