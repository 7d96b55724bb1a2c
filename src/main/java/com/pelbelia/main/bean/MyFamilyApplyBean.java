/*
 * Getter-only row for one family application. agree is an int state code, interpreted in
 * MyFamilyApplyAdapter; family_number is text and userCount an int.
 */
package com.pelbelia.main.bean;

/** A family the user applied to, with the state of the application (agree, see MyFamilyApplyAdapter). */
public class MyFamilyApplyBean {
    private String id;
    private String name;
    private String avatar;
    private int agree;
    private String family_number;
    private int userCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAgree() {
        return agree;
    }

    public String getFamily_number() {
        return family_number;
    }

    public int getUserCount() {
        return userCount;
    }
}
