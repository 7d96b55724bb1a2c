/*
 * Plain data holder for one chat line, read and written only through its getters and setters;
 * avatar and barrage stay null and index stays 0 until set.
 */
package com.pelbelia.masklive.bean;

/**
 * One bullet-chat line of the party: the sender role's avatar and the text; index is its place in
 * the bullet queue.
 */
public class MaskMsgBean {
    private String avatar;
    private String barrage;
    private int index;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBarrage() {
        return barrage;
    }

    public void setBarrage(String barrage) {
        this.barrage = barrage;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
