/*
 * Adds two String fields to the data inherited from LiveBean. time is stored as a String, not a
 * number, so any parsing or formatting is left to the code that reads it.
 */
package com.pelbelia.im.bean;

import com.pelbelia.common.bean.LiveBean;

/**
 * A live-room invitation that reaches the user as a system message.
 */
public class IMLiveBean extends LiveBean {
    private String skillname;
    private String time;

    public String getSkillname() {
        return skillname;
    }

    public void setSkillname(String skillname) {
        this.skillname = skillname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
