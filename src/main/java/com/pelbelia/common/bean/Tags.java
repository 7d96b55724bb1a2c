package com.pelbelia.common.bean;

/**
 * One tag a user chose, e.g. a wish for the partner.
 */
public class Tags {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
