/*
 * Describes one skill for both fastjson and Java serialization: Serializable lets it travel whole
 * in an Intent, and @JSONField maps auth_thumb to authThumb and keeps the computed price out of
 * JSON output. Price, level, stars and orders stay strings; getPriceVal and getPirceResult derive
 * the numeric and displayed price from skillPrice and unit.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A skill (game) a user offers: the skill itself and, for a user's skill, level, stars, orders
 * taken and price.
 */
public class SkillBean implements Serializable {
    private String skillId;
    private String skillName;
    private String skillThumb;
    private String skillLevel;
    private String starLevel;
    private String orderNum;
    private String skillPrice;
    private String unit;
    private String authThumb;
    /**
     * The array is stored and handed out as the same reference, so changes made through getLabels
     * show in this bean.
     */
    private String[] labels;
    private String des;
    private String skillVoice;
    /**
     * An int, so it reads 0 when the JSON leaves it out.
     */
    private int skillVoiceDuration;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillThumb() {
        return skillThumb;
    }

    public void setSkillThumb(String skillThumb) {
        this.skillThumb = skillThumb;
    }

    public String getSkillLevel() {
        return skillLevel;
    }

    public void setSkillLevel(String skillLevel) {
        this.skillLevel = skillLevel;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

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

    /** What one order counts, e.g. "局" or "小时". */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** The picture the user's certification of this skill was made with. */
    @JSONField(name = "auth_thumb")
    public String getAuthThumb() {
        return authThumb;
    }

    @JSONField(name = "auth_thumb")
    public void setAuthThumb(String authThumb) {
        this.authThumb = authThumb;
    }

    /** The labels the user chose for this skill. */
    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    /** The price as a number, 0 when there is none. */
    @JSONField(serialize = false)
    public int getPriceVal() {
        // Null and "" give 0; anything else goes through Integer.parseInt, so "20" gives 20 while
        // "20.5" or other text throws NumberFormatException. serialize = false keeps this derived
        // value out of JSON output.
        return skillPrice == null || skillPrice.isEmpty() ? 0 : Integer.parseInt(skillPrice);
    }

    /** The user's words about this skill. */
    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /** The URL of the user's voice clip for this skill. */
    public String getSkillVoice() {
        return skillVoice;
    }

    public void setSkillVoice(String skillVoice) {
        this.skillVoice = skillVoice;
    }

    /** The clip's length in seconds. */
    public int getSkillVoiceDuration() {
        return skillVoiceDuration;
    }

    public void setSkillVoiceDuration(int skillVoiceDuration) {
        this.skillVoiceDuration = skillVoiceDuration;
    }

    /** The price with the coin name and unit, e.g. "20金币/局". */
    public String getPirceResult(String coinName) {
        // Plain concatenation with no checks, so a null price or unit shows as the text "null".
        return skillPrice + coinName + "/" + unit;
    }
}
