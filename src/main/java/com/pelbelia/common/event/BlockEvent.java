/*
 * Immutable event carrying one block change. uid, status and position are fixed at construction
 * and read through getters.
 */
package com.pelbelia.common.event;

/**
 * The signed-in user blocked (status 1) or unblocked (0) a user; position is the list row the
 * change was made from, -1 for none.
 */
public class BlockEvent {
    private final String uid;
    private final int status;
    private final int position;

    public BlockEvent(String uid, int status, int position) {
        this.uid = uid;
        this.status = status;
        this.position = position;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }
}
