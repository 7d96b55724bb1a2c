/*
 * Plain holder of a certification's icon and type texts, set and read directly through its
 * accessors.
 */
package com.pelbelia.main.bean;

/**
 * A certification a user holds, shown as a badge: its icon and its name.
 */
public class AuthBean {
    private String icon;
    private String type;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
