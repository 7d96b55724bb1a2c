/*
 * Holds a third-party account profile that LoginHelper fills from the platform's stored data. The
 * type codes it sets are 1 for qq, 2 for wx, 4 for Facebook and 5 for twitter. For any other
 * platform, name, id and type keep their defaults: null, null and 0.
 */
package com.pelbelia.common.share;

public class AuthUser {

    private String platformName;
    private String userId;
    private String nickname;
    private String avatarUrl;
    private int platformType;


    public  String getPlatformName() {
        return platformName;
    }

    public  void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public  String getUserId() {
        return userId;
    }

    public  void setUserId(String userId) {
        this.userId = userId;
    }

    public  String getNickname() {
        return nickname;
    }

    public  void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public  String getAvatarUrl() {
        return avatarUrl;
    }

    public  void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public  int getPlatformType() {
        return platformType;
    }

    public  void setPlatformType(int platformType) {
        this.platformType = platformType;
    }
}
