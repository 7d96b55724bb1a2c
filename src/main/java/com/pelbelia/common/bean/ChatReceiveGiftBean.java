/*
 * Turns a gift socket message into a mutable bean and gives gifts of one series a shared key. of
 * reads the sender from the top level of the message and the gift from its nested object. Every
 * other change goes through the setters. lianCount is the only field with a non-default starting
 * value, and only setLianCount changes it.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A gift sent in a chat or a room, as the gift message carries it: sender, recipient, the gift and
 * its count, and the combo count of a series of the same gift.
 */
public class ChatReceiveGiftBean {

    /** The gift of a "SendGift" socket message (sender uid/uname/avatar, the gift in "ct"); null without one. */
    public static ChatReceiveGiftBean of(JSONObject data) {
        // The gift lives in the nested "ct" object and the sender at the top level, so a message
        // without "ct" yields null instead of a bean with a sender but no gift.
        JSONObject gift = data.getJSONObject("ct");
        if (gift == null) {
            return null;
        }
        ChatReceiveGiftBean bean = new ChatReceiveGiftBean();
        // getString gives null for a missing key, so any of these text fields may stay null.
        bean.setUid(data.getString("uid"));
        bean.setUserNiceName(data.getString("uname"));
        bean.setAvatar(data.getString("avatar"));
        bean.setTouid(gift.getString("touid"));
        bean.setToname(gift.getString("toname"));
        bean.setGiftName(gift.getString("giftname"));
        bean.setGiftIcon(gift.getString("gifticon"));
        // getIntValue and getFloatValue give 0 for a missing key, so an absent count or total
        // reads as 0 rather than failing.
        bean.setGiftCount(gift.getIntValue("nums"));
        bean.setTotal(gift.getFloatValue("total"));
        return bean;
    }
    private String uid;
    private String userNiceName;
    private String avatar;
    private String touid;
    private String toname;
    private String giftName;
    private String giftIcon;
    private int giftCount;
    /**
     * Starts at 1 so that a new gift counts as the first of its series before any setter runs.
     */
    private int lianCount = 1;
    private float total;
    private String des;

    /** Gifts of one series (same sender, gift and count) share a key. */
    public String getKey() {
        // Joins the three parts with no separator: uid "12", icon "a.png" and count 3 give
        // "12a.png3"; a null uid or icon turns into the text "null".
        return uid + giftIcon + giftCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getLianCount() {
        return lianCount;
    }

    public void setLianCount(int lianCount) {
        this.lianCount = lianCount;
    }

    /** The value of the gift (or of a transfer). */
    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    /** The reason written with a transfer. */
    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
