/*
 * Holds one benefit row as three int resource ids, set once in the constructor. There are no
 * setters, so a row never changes after it is built.
 */
package com.pelbelia.main.bean;

/**
 * One VIP benefit row: its icon and two texts (resource ids).
 */
public class VipItemBean {
    private int icon;
    private int tip1;
    private int tip2;

    public VipItemBean(int icon, int tip1, int tip2) {
        this.icon = icon;
        this.tip1 = tip1;
        this.tip2 = tip2;
    }

    public int getIcon() {
        return icon;
    }

    public int getTip1() {
        return tip1;
    }

    public int getTip2() {
        return tip2;
    }
}
