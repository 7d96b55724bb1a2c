package com.pelbelia.live.bean;

/**
 * A pair made in a room: the man's and the woman's avatar and nickname.
 */
public class MakePairBean {
    private String manAvatar;
    private String manUserNickname;
    private String womanAvatar;
    private String womanUserNickname;

    public String getManAvatar() {
        return manAvatar;
    }

    public String getManUserNickname() {
        return manUserNickname;
    }

    public String getWomanAvatar() {
        return womanAvatar;
    }

    public String getWomanUserNickname() {
        return womanUserNickname;
    }
}
