/*
 * Holds the end-of-live summary as received, keeping the duration and the count as text so they
 * are shown without any conversion.
 */
package com.pelbelia.live.bean;

/**
 * The summary shown when a live ends: the room's title, how long it ran and how many came.
 */
public class LiveEndResultBean {
    private String title;
    /**
     * The duration as the server formats it; nothing here parses it.
     */
    private String length;
    private String nums;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }
}
