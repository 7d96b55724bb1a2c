package com.pelbelia.live.bean;

/**
 * One entry of a gift's recipient picker: the seat label, the avatar and whether it is chosen,
 * with the backgrounds for both states.
 */
public class GiftUser {
    private String maiXu;
    private String avator;
    private boolean check;
    private int selectBackGround;
    private int normalBackGround;

    public String getMaiXu() {
        return maiXu;
    }

    public String getAvator() {
        return avator;
    }

    public boolean isCheck() {
        return check;
    }

    public int getSelectBackGround() {
        return selectBackGround;
    }

    public int getNormalBackGround() {
        return normalBackGround;
    }
}
