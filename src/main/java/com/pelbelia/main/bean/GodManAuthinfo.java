/*
 * Holds one provider's card data for the buyer's choice list, read and written through getters and
 * setters named after the data's keys. Most values, age, level, coin, distance and orders
 * included, stay strings as received; sex, star_level and priceVal are ints.
 */
package com.pelbelia.main.bean;

/**
 * A provider who grabbed a flash order, as the buyer chooses among them: who they are, their
 * level, rating (star_level 0..5 stars, stars the score), orders taken, labels and price (coin per
 * method; priceVal the same as a number).
 */
public class GodManAuthinfo {

    private String uid;
    private String nickname;
    private String avatar_thumb;
    private int sex;
    /**
     * age is text here while sex is an int, so compare them accordingly.
     */
    private String age;
    private String level;
    private String coin;
    /**
     * distance is text as received; no unit is added or converted here.
     */
    private String distance;
    /**
     * An array of label texts, null until set, so check it before iterating.
     */
    private String[] label_a;
    private String method;
    private String orders;
    /**
     * priceVal and coin are independent fields: nothing here keeps them in step, so a price change
     * must set both.
     */
    private int priceVal;
    private String skillname;
    private int star_level;
    private String stars;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String[] getLabel_a() {
        return label_a;
    }

    public void setLabel_a(String[] label_a) {
        this.label_a = label_a;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public int getPriceVal() {
        return priceVal;
    }

    public void setPriceVal(int priceVal) {
        this.priceVal = priceVal;
    }

    public String getSkillname() {
        return skillname;
    }

    public void setSkillname(String skillname) {
        this.skillname = skillname;
    }

    public int getStar_level() {
        return star_level;
    }

    public void setStar_level(int star_level) {
        this.star_level = star_level;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }
}
