/*
 * Holds an order's id, display text and description, skill name and price, and service time, all
 * in public fields that also have getters and setters. Because it is Serializable, it can travel
 * as an intent extra, as DialogActivity reads it under "data".
 */
package com.pelbelia.common.event;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    public String orderid;
    public String showDesc;
    public String showText;
    public String skill_name;
    /**
     * Stored but not read by DialogActivity, which shows showText in the price slot.
     */
    public String skill_price;
    public String svctime;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public void setShowDesc(String showDesc) {
        this.showDesc = showDesc;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getSkill_price() {
        return skill_price;
    }

    public void setSkill_price(String skill_price) {
        this.skill_price = skill_price;
    }

    public String getSvctime() {
        return svctime;
    }

    public void setSvctime(String svctime) {
        this.svctime = svctime;
    }
}
