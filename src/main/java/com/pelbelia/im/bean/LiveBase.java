/*
 * Two plain fields with setters. A fresh instance has a null desc and buttonShow false, which
 * describes a bar with no text and no button.
 */
package com.pelbelia.im.bean;

/**
 * The order bar of a chat: its text and whether it has an action button.
 */
public class LiveBase {
    private String desc;
    private boolean buttonShow;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isButtonShow() {
        return buttonShow;
    }

    public void setButtonShow(boolean buttonShow) {
        this.buttonShow = buttonShow;
    }
}
