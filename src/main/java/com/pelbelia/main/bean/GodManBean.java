/*
 * Holds one record made of string ids (dripid, liveuid, skillid), a string id and add time, plus a
 * nested GodManAuthinfo object in authinfo.
 */
package com.pelbelia.main.bean;

public class GodManBean {

    /**
     * These five string fields are public and also have getters and setters, so code can read or
     * write them directly without the accessors. Only authinfo is private.
     */
    public String addtime;
    public String dripid;
    public String id;
    public String liveuid;
    public String skillid;
    private GodManAuthinfo authinfo;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDripid() {
        return dripid;
    }

    public void setDripid(String dripid) {
        this.dripid = dripid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveuid() {
        return liveuid;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    public String getSkillid() {
        return skillid;
    }

    public void setSkillid(String skillid) {
        this.skillid = skillid;
    }

    public GodManAuthinfo getAuthinfo() {
        return authinfo;
    }

    public void setAuthinfo(GodManAuthinfo authinfo) {
        this.authinfo = authinfo;
    }
}
