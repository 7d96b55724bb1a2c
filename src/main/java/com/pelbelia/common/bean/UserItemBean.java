package com.pelbelia.common.bean;

/**
 * One entry of the "me" page lists as the server sends it: the id says which screen it opens.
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
