/*
 * Mutable data object for a notice: title, content, count, an enabled flag, description and level,
 * each read and written through plain getters and setters. Unset fields keep Java defaults of
 * null, 0 and false, except that the description reads as empty.
 */
package com.pelbelia.im.model;

public class NoticeInfo {

    private String title;
    private String content;
    private int count;
    /**
     * Starts false, the same as Java's default for a boolean.
     */
    private boolean enabled=false;
    private String description;
    private int level;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns "" instead of null so callers can use the description without a null check; an unset
     * or null value reads back as empty.
     */
    public String getDescription() {
        if (description==null){
            return "";
        }else {
            return description;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
