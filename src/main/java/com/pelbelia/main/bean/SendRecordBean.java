/*
 * Getter-only row: the member's avatar and nickname, the money given and when it was given, all
 * strings.
 */
package com.pelbelia.main.bean;

/** An award the family owner gave a member. */
public class SendRecordBean {
    private String avatar;
    private String user_nickname;
    private String money;
    private String addtime;

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getMoney() {
        return money;
    }

    public String getAddtime() {
        return addtime;
    }
}
