/*
 * Plain holder of a choice's id and display text, read by the radio list through the RadioItem
 * getters and filled through the setters.
 */
package com.pelbelia.common.adapter.radio;

/**
 * A choice of a RadioAdapter list as the server sends it, e.g. a report reason.
 */
public class CheckEntity implements RadioItem {
    private String id;
    private String content;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
