/*
 * Immutable result of a like toggle on a post. Only source can be set after construction, and it
 * stays null until setSource is called.
 */
package com.pelbelia.dynamic.event;

/**
 * A post's like changed: its new state (1 liked), count and id; source names the list that made
 * the change.
 */
public class LikeEvent {
    private final int status;
    private final int likes;
    private final String id;
    /**
     * DynamicBaseItem posts without setting it, so receivers must accept null.
     */
    private String source;

    public LikeEvent(int status, int likes, String id) {
        this.status = status;
        this.likes = likes;
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public int getLikes() {
        return likes;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }
}
