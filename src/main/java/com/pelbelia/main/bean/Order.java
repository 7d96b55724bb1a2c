/*
 * Carries one skill order between the order screens. It is Serializable so a whole instance can be
 * passed along, which holds only while every field stays a String, int or String array. Getters
 * and setters mirror the data's keys one to one.
 */
package com.pelbelia.main.bean;

import java.io.Serializable;

/**
 * A skill order as its detail screens see it: the skill, price and count, the state, and the other
 * side of the order (user_*). status: 1 placed and paid, 2 accepted, 3 service asked to start,
 * 4 in service, -2 done, -1 cancelled, -3 refused, -4 timed out, 5 refund asked, 6 refunded,
 * 7 refund refused, 8 appealed, 9 appeal won, 10 appeal lost.
 */
public class Order implements Serializable {

    private String id;
    private int status;
    /**
     * iscommnet and star are ints as received, and they read 0 when unset.
     */
    private int iscommnet;
    private int star;
    /**
     * skill_id is an int, while the order and user ids are strings.
     */
    private int skill_id;
    private String skill_name;
    private String skill_thumb;
    private String svctm;
    /**
     * Money values and the counts (total, price, fee, profit, nums) stay strings, so any
     * arithmetic needs parsing first.
     */
    private String total;
    private String price;
    private String fee;
    private String profit;
    private String nums;
    private String method;
    private String paytime;
    /**
     * An array of label texts, unlike the single label string kept by OrderCommentBean.
     */
    private String[] label;
    private String user_id;
    private String user_nickname;
    private String user_thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Negative codes (-1 to -4) are the final outcomes; positive codes run from placed, through
     * service, to the refund and appeal steps.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIscommnet() {
        return iscommnet;
    }

    public void setIscommnet(int iscommnet) {
        this.iscommnet = iscommnet;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(int skill_id) {
        this.skill_id = skill_id;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getSkill_thumb() {
        return skill_thumb;
    }

    public void setSkill_thumb(String skill_thumb) {
        this.skill_thumb = skill_thumb;
    }

    public String getSvctm() {
        return svctm;
    }

    public void setSvctm(String svctm) {
        this.svctm = svctm;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String[] getLabel() {
        return label;
    }

    public void setLabel(String[] label) {
        this.label = label;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_thumb() {
        return user_thumb;
    }

    public void setUser_thumb(String user_thumb) {
        this.user_thumb = user_thumb;
    }
}
