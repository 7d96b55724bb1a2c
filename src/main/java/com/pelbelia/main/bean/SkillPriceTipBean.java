/*
 * One rule row pairing an order count with the highest price it unlocks, both kept as strings,
 * e.g. orderNum "50" with skillPrice "30".
 */
package com.pelbelia.main.bean;

/**
 * A row of the price rules: from this many orders taken a skill may cost up to this price.
 */
public class SkillPriceTipBean {
    private String orderNum;
    private String skillPrice;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSkillPrice() {
        return skillPrice;
    }

    public void setSkillPrice(String skillPrice) {
        this.skillPrice = skillPrice;
    }
}
