/*
 * Holds just an avatar text for one ranking-strip entry.
 */
package com.pelbelia.main.bean;

/**
 * A user on the home page's ranking strip; only the avatar shows.
 */
public class HomeBangBean {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
