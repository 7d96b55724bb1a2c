/*
 * One chat row, which the list adapter sorts into layouts by getItemType; getItemType simply
 * returns type. convert turns the sender fields of the row into a new UserBean.
 */
package com.pelbelia.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One line of a room's chat list. type: 0 a user's chat, 1 a system message, 2 or 6 a gift, 7 a
 * notice shown only on this device.
 */
public class LiveChatBean implements MultiItemEntity {
    /**
     * The id of the sender; convert uses it as the UserBean id.
     */
    private String id;
    private String content;
    /**
     * The same int feeds getItemType, so the row kinds of the adapter are exactly these values.
     */
    private int type;
    private String userNiceName;
    private String toUserNiceName;
    private int sex;
    private String age;
    /**
     * The only picture a row keeps; convert copies it into both avatar and avatarThumb.
     */
    private String avatar;
    private String wealthIcon;
    private int isCandidate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The chat list's row kind is the line's type. */
    @Override
    public int getItemType() {
        return type;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getToUserNiceName() {
        return toUserNiceName;
    }

    public void setToUserNiceName(String toUserNiceName) {
        this.toUserNiceName = toUserNiceName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWealthIcon() {
        return wealthIcon;
    }

    public void setWealthIcon(String wealthIcon) {
        this.wealthIcon = wealthIcon;
    }

    public int getIsCandidate() {
        return isCandidate;
    }

    public void setIsCandidate(int isCandidate) {
        this.isCandidate = isCandidate;
    }

    /** The user who wrote this line. */
    public UserBean convert() {
        // Builds a new UserBean on each call. toUserNiceName, wealthIcon and isCandidate are not
        // copied, so the returned user lacks them.
        UserBean user = new UserBean();
        user.setId(id);
        user.setUserNiceName(userNiceName);
        user.setAvatar(avatar);
        // A row keeps no thumbnail, so the full avatar stands in for it.
        user.setAvatarThumb(avatar);
        user.setSex(sex);
        user.setAge(age);
        return user;
    }
}
