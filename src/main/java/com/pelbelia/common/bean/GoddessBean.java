/*
 * Plain mutable holder of one certification as the server sends it, with the certified user nested
 * as a UserBean.
 */
package com.pelbelia.common.bean;

/**
 * A goddess's certification: her cover picture or cover video and her distance from the viewer.
 */
public class GoddessBean {
    private String thumb;
    private String video;
    /**
     * Kept apart from thumb, so a video entry carries its own picture.
     */
    private String video_t;
    /**
     * Held as text exactly as received; nothing here converts it to a number.
     */
    private String distance;
    /** Why the certification was refused. */
    private String reason;
    /**
     * Null when the response carries no user; the getter and setter spell it UserInfo.
     */
    private UserBean userinfo;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /** The cover picture of the video. */
    public String getVideo_t() {
        return video_t;
    }

    public void setVideo_t(String video_t) {
        this.video_t = video_t;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public UserBean getUserInfo() {
        return userinfo;
    }

    public void setUserInfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }
}
