package com.pelbelia.main.bean;

/**
 * One of the signed-in user's skills.
 */
public class MySkillBean {
    private String id;
    private String skillname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkillname() {
        return skillname;
    }

    public void setSkillname(String skillname) {
        this.skillname = skillname;
    }
}
