/*
 * Extends SkillBean with display data for the user offering the skill: a label array, city, online
 * value, nickname, avatar thumbnail and distance, each with plain accessors.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.bean.SkillBean;

public class SkillUserBean extends SkillBean {

    private String [] label;
    private String city;
    private int online;
    private String user_nickname;
    private String avatar_thumb;
    private String distance;

    /**
     * Returns the stored array itself, not a copy, so a caller that changes an element also
     * changes this object's labels. setLabel likewise keeps the caller's array reference.
     */
    public String[] getLabel() {
        return label;
    }

    public void setLabel(String[] label) {
        this.label = label;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
