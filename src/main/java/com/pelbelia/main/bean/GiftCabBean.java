/*
 * Getter-only gift row: num is an int count, while the picture and name are strings.
 */
package com.pelbelia.main.bean;

/**
 * A gift in a user's gift cabinet: its picture, its name and how many of it the user received.
 */
public class GiftCabBean {
    private String thumb;
    private String name;
    private int num;

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
