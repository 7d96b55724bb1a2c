/*
 * Holds one matched pair parsed from the reveal message's pairlist, with an avatar and a nickname
 * for each side. No @JSONField renames them, so fastjson binds the JSON keys by these property
 * names.
 */
package com.pelbelia.live.bean;

/**
 * A pair made in a friend room's reveal stage: the man and the woman who chose each other.
 */
public class MakePairBean {
    private String manAvatar;
    private String manUserNickname;
    /**
     * Each side keeps only an avatar and a nickname, no user id, so this object can show a pair
     * but cannot link it to a user.
     */
    private String womanAvatar;
    private String womanUserNickname;

    public String getManAvatar() {
        return manAvatar;
    }

    public void setManAvatar(String manAvatar) {
        this.manAvatar = manAvatar;
    }

    public String getManUserNickname() {
        return manUserNickname;
    }

    public void setManUserNickname(String manUserNickname) {
        this.manUserNickname = manUserNickname;
    }

    public String getWomanAvatar() {
        return womanAvatar;
    }

    public void setWomanAvatar(String womanAvatar) {
        this.womanAvatar = womanAvatar;
    }

    public String getWomanUserNickname() {
        return womanUserNickname;
    }

    public void setWomanUserNickname(String womanUserNickname) {
        this.womanUserNickname = womanUserNickname;
    }
}
