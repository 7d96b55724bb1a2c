/*
 * Extends the shared user record with three extra values: a distance string, an integer online
 * value and a skill_name string. Each has a plain getter and setter, and nothing here converts or
 * checks them.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.bean.UserBean;

public class BossUserBean extends UserBean {
    private String distance;
    private int online;
    private String skill_name;

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
