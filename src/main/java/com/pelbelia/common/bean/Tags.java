/*
 * Pairs a numeric id with the tag's text; UserBean keeps a list of these as goddess_tags.
 */
package com.pelbelia.common.bean;

/**
 * One tag a user chose, e.g. a wish for the partner.
 */
public class Tags {
    private int id;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
