/*
 * Immutable carrier of the id of the post that gained a comment.
 */
package com.pelbelia.dynamic.event;

/**
 * A comment was added to the post.
 */
public class DynamicCommentEvent {
    private final String dynamicId;

    public DynamicCommentEvent(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicId() {
        return dynamicId;
    }
}
