/*
 * Holds one list row as an int id, a display name and an icon address, each with a getter and
 * setter; the id is 0 until set.
 */
package com.pelbelia.common.bean;

/**
 * An entry of the Me tab's lists: id, name and icon.
 */
public class UserItemBean {
    private int id;
    private String name;
    private String thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
