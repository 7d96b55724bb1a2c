/*
 * Holds the data attached to one order. It has string values id, svctm and profit, a nested
 * UserBean under userinfo and a nested SkillBean under skill.
 */
package com.pelbelia.main.bean;

import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;

/**
 * 订单相关的信息
 */

public class OrderMsgBean {
    private String id;
    /**
     * svctm and profit stay as raw strings. Unlike AllProfit, whose getters format amounts, this
     * class does no parsing or formatting, so display conversion is left to callers.
     */
    private String svctm;
    private String profit;
    private UserBean userinfo;
    private SkillBean skill;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSvctm() {
        return svctm;
    }

    public void setSvctm(String svctm) {
        this.svctm = svctm;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }

    public SkillBean getSkill() {
        return skill;
    }

    public void setSkill(SkillBean skill) {
        this.skill = skill;
    }
}
