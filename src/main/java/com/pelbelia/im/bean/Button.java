/*
 * Plain data holder with four String fields, read and written only through its getters and
 * setters. Nothing is checked or derived, so every field stays null until it is set, and any
 * value, empty or not, is kept exactly as given.
 */
package com.pelbelia.im.bean;

/**
 * The order bar's button: its text, the order, whose order it is and what it does (location).
 */
public class Button {
    private String location;
    private String orderid;
    private String text;
    private String uid;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
