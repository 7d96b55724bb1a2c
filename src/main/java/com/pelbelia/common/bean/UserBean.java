package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the server sends it (the signed-in user, and the others shown in lists).
 */
public class UserBean {
    private String id;
    private String userNiceName;
    private String avatar;
    private String avatarThumb;
    private int sex;
    private int age;
    private String signature;
    private String birthday;
    private String coin;
    private String maskUserNiceName;
    private String maskAvatar;
    private int authNum;
    private String userNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    /** 0 not set, 1 male, 2 female. */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMaskUserNiceName() {
        return maskUserNiceName;
    }

    public void setMaskUserNiceName(String maskUserNiceName) {
        this.maskUserNiceName = maskUserNiceName;
    }

    public String getMaskAvatar() {
        return maskAvatar;
    }

    public void setMaskAvatar(String maskAvatar) {
        this.maskAvatar = maskAvatar;
    }

    /** How many of this user's skills are certified. */
    @JSONField(name = "auth_num")
    public int getAuthNum() {
        return authNum;
    }

    @JSONField(name = "auth_num")
    public void setAuthNum(int authNum) {
        this.authNum = authNum;
    }

    /** The number shown as the user's ID. */
    @JSONField(name = "user_number")
    public String getUserNumber() {
        return userNumber;
    }

    @JSONField(name = "user_number")
    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }
}
