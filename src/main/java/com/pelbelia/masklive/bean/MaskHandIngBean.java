/*
 * Plain mutable holder pairing a message and a long time value with a role, a target role and a
 * user id; it has no logic, so every field stays null or 0 until its setter runs.
 */
package com.pelbelia.masklive.bean;

public class MaskHandIngBean {
    private String handMsg;
    /**
     * No unit is fixed here; the value is stored exactly as given.
     */
    private long handtime;
    private MaskRole roles;
    private MaskRole toRoles;
    private String uid;

    public String getHandMsg() {
        return handMsg;
    }

    public void setHandMsg(String handMsg) {
        this.handMsg = handMsg;
    }

    public long getHandtime() {
        return handtime;
    }

    public void setHandtime(long handtime) {
        this.handtime = handtime;
    }

    public MaskRole getRoles() {
        return roles;
    }

    public void setRoles(MaskRole roles) {
        this.roles = roles;
    }

    public MaskRole getToRoles() {
        return toRoles;
    }

    public void setToRoles(MaskRole toRoles) {
        this.toRoles = toRoles;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
