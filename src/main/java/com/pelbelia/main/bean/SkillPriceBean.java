/*
 * A price option: coin is the price text and canUse, bound from the key canuse by JSONField, tells
 * whether it may be picked; canUse reads false until set.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A price a skill may be offered at; canuse says whether the user's order count allows it yet.
 */
public class SkillPriceBean {
    private String coin;
    private boolean canUse;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    @JSONField(name = "canuse")
    public boolean isCanUse() {
        return canUse;
    }

    @JSONField(name = "canuse")
    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }
}
